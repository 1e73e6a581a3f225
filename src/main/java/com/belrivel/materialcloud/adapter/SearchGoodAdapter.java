/*
 * Binds product search results. Each row loads the product picture from the app server behind a
 * placeholder, shows the title, and shows a unit price formatted to two decimals followed by the
 * unit.
 */
package com.belrivel.materialcloud.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.bean.BaseProductEntity;
import com.belrivel.materialcloud.utils.GlideBindAdapter;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 项目名称： MaterialCloud
 */

public class SearchGoodAdapter extends BaseQuickAdapter<BaseProductEntity, BaseViewHolder> {

    public SearchGoodAdapter(@Nullable List<BaseProductEntity> data) {
        super(R.layout.item_search_good, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseProductEntity item) {
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);

        ImageView item_search_goods_iv = helper.getView(R.id.item_search_goods_iv);
        // item.pic is appended to the fixed server host, so the stored value must be a path
        // relative to that root.
        GlideBindAdapter.loadRectResImage(item_search_goods_iv, R.mipmap.placeholder, "http://www.appserver.example/" + item.pic);

        helper.setText(R.id.item_search_goods_name_tv, item.title);
        // "0.00" forces two decimals with no grouping, so price 12.5 with unit "kg" reads
        // "¥12.50/kg".
        DecimalFormat df = new DecimalFormat("0.00");
        helper.setText(R.id.item_search_goods_price_tv, "¥" + df.format(item.price) + "/" + item.unit);
    }
}
