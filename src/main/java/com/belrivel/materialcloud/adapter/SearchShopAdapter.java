/*
 * Lists brand search results. Each row loads the brand picture from the app server behind a
 * placeholder and shows the brand title.
 */
package com.belrivel.materialcloud.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.bean.BrandEntity;
import com.belrivel.materialcloud.utils.GlideBindAdapter;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * 项目名称： MaterialCloud
 */

public class SearchShopAdapter extends BaseQuickAdapter<BrandEntity.BrandBean, BaseViewHolder> {

    public SearchShopAdapter(@Nullable List<BrandEntity.BrandBean> data) {
        super(R.layout.item_search_shop, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BrandEntity.BrandBean item) {
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);

        ImageView item_search_shop_iv = helper.getView(R.id.item_search_shop_iv);
        // picurl is appended to the fixed host, so together they must form the full image URL.
        GlideBindAdapter.loadRectResImage(item_search_shop_iv,R.mipmap.placeholder,"http://www.appserver.example/" + item.picurl);

        // Title is bound as stored, with no fallback when it is empty.
        helper.setText(R.id.item_search_shop_tv, item.title);

    }
}
