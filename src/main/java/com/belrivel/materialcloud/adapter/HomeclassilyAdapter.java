/*
 * Shows the home category shortcuts as a grid of icon and label; the item strings themselves are
 * not displayed, because each cell takes its icon and name from fixed arrays by adapter position.
 */
package com.belrivel.materialcloud.adapter;

import android.support.annotation.Nullable;
import android.util.Log;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class HomeclassilyAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Parallel four-entry arrays indexed by adapter position, so a list longer than four throws
     * ArrayIndexOutOfBoundsException at position 4.
     */
    private int[] imageResources = new int[]{R.mipmap.homg_discount_coupon, R.mipmap.home_integral, R.mipmap.home_special_activity, R.mipmap.home_wholesale};
    private String[] iconName = new String[]{"领券中心", "积分商城", "特价活动", "批发"};


    public HomeclassilyAdapter(@Nullable List<String> data) {
        super(R.layout.item_home_header_classily, data);
        // Logs the whole list under the tag "data->"; a null list is logged as "null".
        Log.i("data->", String.valueOf(data));
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);
        helper.setImageResource(R.id.item_home_header_classily_iv, imageResources[helper.getAdapterPosition()]);
        helper.setText(R.id.item_home_header_classily_tv, iconName[helper.getAdapterPosition()]);
    }
}
