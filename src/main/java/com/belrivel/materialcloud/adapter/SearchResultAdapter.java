/*
 * Shows city search matches by binding each entity's city field into the row's name text, after
 * the row passes through the screen-scaling helper.
 */
package com.belrivel.materialcloud.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.bean.CitySeearchEntity;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * 城市搜索结果
 */

public class SearchResultAdapter extends BaseQuickAdapter<CitySeearchEntity, BaseViewHolder> {
    public SearchResultAdapter(@Nullable List<CitySeearchEntity> data) {
        super(R.layout.item_search_result, data);
    }



    @Override
    protected void convert(BaseViewHolder helper, CitySeearchEntity item) {
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);
        // Only the city field is displayed; a null city leaves the text view empty.
        helper.setText(R.id.tv_name,item.city);
    }
}
