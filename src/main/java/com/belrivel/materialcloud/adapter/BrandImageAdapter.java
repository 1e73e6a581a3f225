/*
 * Shows brand images in a list, and a tap opens BrandProductListActivity for that brand with its
 * title and brand id passed as the "brand_name" and "brand_id" extras. Each image is loaded from a
 * fixed host prefix joined with the item's picture path, with a brand placeholder shown meanwhile.
 */
package com.belrivel.materialcloud.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.activity.BrandProductListActivity;
import com.belrivel.materialcloud.bean.BrandImg;
import com.belrivel.materialcloud.utils.GlideBindAdapter;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class BrandImageAdapter extends BaseQuickAdapter<BrandImg, BaseViewHolder> {
    public BrandImageAdapter(@Nullable List<BrandImg> data) {
        super(R.layout.item_brand_image, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final BrandImg item) {
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);
        ImageView item_brand_image_iv =helper.getView(R.id.item_brand_image_iv);
        // A new listener is set on each bind, replacing the one from the row's previous item, so a
        // recycled view opens the brand it currently shows.
        item_brand_image_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the clicked view's own context to build and start the intent.
                Intent intent = new Intent(view.getContext(), BrandProductListActivity.class);
                intent.putExtra("brand_name", item.getTitle());
                intent.putExtra("brand_id", item.getBrand_id());
                view.getContext().startActivity(intent);
            }
        });
        GlideBindAdapter.loadRectResImage(item_brand_image_iv,R.mipmap.placeholder_brand,"http://www.image-server"+
                ".example/"+item.getPicurl());
    }
}
