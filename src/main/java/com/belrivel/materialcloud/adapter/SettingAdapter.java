/*
 * Renders the settings menu from a list of labels. Every row shows a trailing arrow except the one
 * at position 2, which shows the current cache size instead. The size is kept in cacheNum and
 * pushed in through setCacheNum, which rebinds all rows.
 */
package com.belrivel.materialcloud.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * 项目名称： MaterialCloud：设置界面适配器
 */

public class SettingAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    /**
     * Text shown on the cache row until setCacheNum supplies a value.
     */
    private String cacheNum = "0.00M";

    public SettingAdapter(@Nullable List<String> data) {
        super(R.layout.item_setting, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.getConvertView());

        TextView item_setting_cache_tv = helper.getView(R.id.item_setting_cache_tv);

        helper.setText(R.id.item_setting_name_tv,item);
        helper.setVisible(R.id.item_setting_back_iv,true);
        // The cache text's visibility is set in both branches, and the arrow is reset just above,
        // because a recycled row may still carry the cache row's state. Moving the cache entry in
        // the label list means changing this index.
        if (helper.getPosition() == 2){
            item_setting_cache_tv.setVisibility(View.VISIBLE);
            helper.setText(R.id.item_setting_cache_tv,cacheNum);
            helper.setVisible(R.id.item_setting_back_iv,false);
        }else{
            item_setting_cache_tv.setVisibility(View.GONE);
        }

    }

    public void setCacheNum(String cacheNum) {
        this.cacheNum = cacheNum;
        // Rebinds every row, although only position 2 displays the value.
        notifyDataSetChanged();
    }
}
