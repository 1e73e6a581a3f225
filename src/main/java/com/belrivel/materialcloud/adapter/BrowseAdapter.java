/*
 * Renders a browsing history list that mixes date headers with product rows, choosing the layout
 * from each entity's type.
 */
package com.belrivel.materialcloud.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.bean.BrowseEntity;
import com.belrivel.materialcloud.utils.GlideBindAdapter;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.text.DecimalFormat;
import java.util.List;

public class BrowseAdapter extends BaseMultiItemQuickAdapter<BrowseEntity,BaseViewHolder>{

    public BrowseAdapter(List<BrowseEntity> data) {
        super(data);
        // Each type constant is bound to its own layout, and convert switches on the same
        // constants to fill the matching views.
        addItemType(BrowseEntity.BROWSE_TIME, R.layout.item_browse_time);
        addItemType(BrowseEntity.BROWSE_GOODS, R.layout.item_browse_goods);
    }

    @Override
    protected void convert(BaseViewHolder helper, BrowseEntity item) {
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);
        switch (helper.getItemViewType()) {
            case BrowseEntity.BROWSE_TIME:
                helper.setText(R.id.item_browse_time_tv,item.time);
                break;

            case BrowseEntity.BROWSE_GOODS:
                // Goods rows load the picture from a fixed host prefix plus item.pic and show the
                // price with two decimals followed by the unit; for example price 12.5 with unit
                // "m" reads ¥12.50/m.
                ImageView item_browse_goods_iv = helper.getView(R.id.item_browse_goods_iv);
                GlideBindAdapter.loadRectResImage(item_browse_goods_iv, R.mipmap.placeholder, "http://www.shop-images.example/"+item.pic);
                helper.setText(R.id.item_browse_goods_name_tv,item.title);
                DecimalFormat df = new DecimalFormat("0.00");
                helper.setText(R.id.item_browse_goods_price_tv,"¥"+df.format(item.price)+"/"+item.unit);
                break;
        }
    }
}
