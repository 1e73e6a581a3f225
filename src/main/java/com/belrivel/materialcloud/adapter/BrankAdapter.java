/*
 * Lists bank cards, showing each card's bank name and number over one of three background images.
 */
package com.belrivel.materialcloud.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.bean.BankEntity;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * 银行卡Adapter
 */

public class BrankAdapter extends BaseQuickAdapter<BankEntity.BankBean, BaseViewHolder> {

    public BrankAdapter(@Nullable List<BankEntity.BankBean> data) {
        super(R.layout.item_bank, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BankEntity.BankBean item) {
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);
        // Backgrounds cycle by adapter position modulo 3: remainder 1 uses img_brank_one, 2 uses
        // img_brank_two and 0 uses img_brank_three, so positions 0, 1, 2, 3 get three, one, two,
        // three.
        if(helper.getAdapterPosition()%3==1){
            helper.setBackgroundRes(R.id.ll_brank,R.mipmap.img_brank_one);
        }else if(helper.getAdapterPosition()%3==2){
            helper.setBackgroundRes(R.id.ll_brank,R.mipmap.img_brank_two);
        }else {
            helper.setBackgroundRes(R.id.ll_brank,R.mipmap.img_brank_three);
        }
        helper.setText(R.id.tv_brank_name,item.bank_name);
        helper.setText(R.id.tv_brank_number,item.bank_card);
    }
}
