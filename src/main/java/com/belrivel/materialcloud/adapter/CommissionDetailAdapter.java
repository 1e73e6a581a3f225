/*
 * Binds each commission record to a row showing its update_time as given and its commission with a
 * plus sign in front.
 */
package com.belrivel.materialcloud.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.bean.DisributeDetailEntity;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * 佣金明细: 时间和佣金
 */
public class CommissionDetailAdapter extends BaseQuickAdapter<DisributeDetailEntity.DisributeDetailBean, BaseViewHolder> {

    public CommissionDetailAdapter(@Nullable List<DisributeDetailEntity.DisributeDetailBean> data) {
        super(R.layout.item_commission_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DisributeDetailEntity.DisributeDetailBean item) {
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);
        helper.setText(R.id.item_commission_detail_time_tv, item.update_time);
        // The value is joined to "+" as is, with no number formatting.
        helper.setText(R.id.item_commission_detail_money_tv, "+" + item.commission);
    }
}
