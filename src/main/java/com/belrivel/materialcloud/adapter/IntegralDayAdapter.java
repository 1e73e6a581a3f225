/*
 * Binds one day cell of the sign-in grid, showing either a finished mark or the day text depending
 * on whether that day is marked as signed.
 */
package com.belrivel.materialcloud.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.bean.SingleInEntity;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class IntegralDayAdapter extends BaseQuickAdapter<SingleInEntity.SinglDay, BaseViewHolder> {

    public IntegralDayAdapter(@Nullable List<SingleInEntity.SinglDay> data) {
        super(R.layout.item_sing_in_day_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SingleInEntity.SinglDay item) {
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);

        // A has of "1" shows the finished icon and hides the text; otherwise the text shows time
        // from index 8 on, so a ten-character "yyyy-MM-dd" value leaves the two-digit day, and a
        // time shorter than eight characters throws.
        if (item.has.equals("1")) {
            helper.setGone(R.id.iv_singl_finish, true);
            helper.setGone(R.id.tv_singl, false);
        } else {
            helper.setGone(R.id.tv_singl, true);
            helper.setGone(R.id.iv_singl_finish, false);
            helper.setText(R.id.tv_singl, item.time.substring(8, item.time.length()));
        }
    }
}
