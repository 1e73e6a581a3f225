/*
 * Binds one points-history row with its title, time and a signed, coloured amount.
 */
package com.belrivel.materialcloud.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.bean.InegralDetailEntity;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class IntegralDetailAdapter extends BaseQuickAdapter<InegralDetailEntity.InegralDetailBean, BaseViewHolder> {
    public IntegralDetailAdapter(@Nullable List<InegralDetailEntity.InegralDetailBean> data) {
        super(R.layout.item_integral_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InegralDetailEntity.InegralDetailBean item) {
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);
        helper.setText(R.id.item_integral_detail_name_tv, item.title);
        helper.setText(R.id.item_integral_detail_time_tv, item.create_time);
        // Types "1" and "3" count as gains, shown with a plus in red; every other type is shown as
        // a deduction with a minus in black, so type "2" with integral_change 50 reads "-50". The
        // sign is added here, so integral_change is expected to carry none.
        if (item.type.equals("1") || item.type.equals("3")) {
            helper.setText(R.id.item_integral_detail_bonus_tv, "+" + item.integral_change);
            helper.setTextColor(R.id.item_integral_detail_bonus_tv, Color.RED);
        } else {
            helper.setText(R.id.item_integral_detail_bonus_tv, "-" + item.integral_change);
            helper.setTextColor(R.id.item_integral_detail_bonus_tv, Color.BLACK);
        }
    }
}
