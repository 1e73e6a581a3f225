/*
 * Shows popular search terms, one string per row in a single text view, after the row passes
 * through the screen-scaling helper; BaseQuickAdapter calls convert for each item.
 */
package com.belrivel.materialcloud.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * 项目名称： MaterialCloud
 * 搜索界面的热门搜索
 */

public class SearchHotAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SearchHotAdapter(@Nullable List<String> data) {
        super(R.layout.search_hot, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);
        // The term is shown as stored, with no trimming or truncation here.
        helper.setText(R.id.item_search_hot_tv, item);

    }
}
