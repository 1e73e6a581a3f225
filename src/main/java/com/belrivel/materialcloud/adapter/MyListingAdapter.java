/*
 * Shows up to four listed products as image-only rows. Each image is loaded from the shop host
 * followed by the product's pic path.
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

import java.util.List;

public class MyListingAdapter extends BaseQuickAdapter<BaseProductEntity, BaseViewHolder> {
    public MyListingAdapter(@Nullable List<BaseProductEntity> data) {
        super(R.layout.item_my_listing, data);
    }
    @Override
    public int getItemCount() {
        // Caps the row count at four whatever the data size. With seven items only the first four
        // are bound, and with three items all three are. convert is never called for entries past
        // the fourth.
        return getData().size()<=4?getData().size():4;
    }
    @Override
    protected void convert(BaseViewHolder helper, BaseProductEntity item) {
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);
        ImageView item_my_listing_iv=helper.getView(R.id.item_my_listing_iv);
        GlideBindAdapter.loadRectResImage(item_my_listing_iv, R.mipmap.placeholder, "http://www.shop.example/" + item.pic);
    }

}
