/*
 * Lists bank cards for choosing one: each row loads the card image, shows bank name and number,
 * and marks the selected card with a check icon; setItemSelected changes the selection and
 * rebinds.
 */
package com.belrivel.materialcloud.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.bean.BankEntity;
import com.belrivel.materialcloud.utils.GlideBindAdapter;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * 银行卡Adapter
 */

public class BrankSelectAdapter extends BaseQuickAdapter<BankEntity.BankBean, BaseViewHolder> {

    public BrankSelectAdapter(@Nullable List<BankEntity.BankBean> data) {
        super(R.layout.item_bank_select, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BankEntity.BankBean item) {
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);
        ImageView iv_brank_pic = helper.getView(R.id.iv_brank_pic);
        // The image address is the stored imgUrl appended to a fixed host prefix, with the
        // placeholder shown until it loads.
        GlideBindAdapter.loadRectResImage(iv_brank_pic, R.mipmap.placeholder, "http://www.shop-images.example/"+item.imgUrl);
        helper.setText(R.id.tv_brank_name,item.bank_name);
        helper.setText(R.id.tv_brank_number,item.bank_card);
        // setGone with true makes the check icon visible and with false hides it, so only selected
        // cards show it.
        if (item.isSelect) {
            helper.setGone(R.id.iv_is_check, true);
        } else {
            helper.setGone(R.id.iv_is_check, false);
        }

    }

    /**
     * Flips the tapped card and clears every card with a different id, then rebinds the whole
     * list.
     */
    public void setItemSelected(int postion) {
        getData().get(postion).isSelect = !getData().get(postion).isSelect;
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(postion).id != getData().get(i).id) {
                getData().get(i).isSelect = false;
            }
        }
        this.notifyDataSetChanged();
    }
}
