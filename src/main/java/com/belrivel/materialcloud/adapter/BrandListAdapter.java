/*
 * Binds each brand entry to a row with its title and its picture. The picture is loaded from a
 * fixed image host prefix plus picurl, with a placeholder shown while it loads.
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

public class BrandListAdapter extends BaseQuickAdapter<BrandEntity.BrandBean, BaseViewHolder> {
    public BrandListAdapter(@Nullable List<BrandEntity.BrandBean> data) {
        super(R.layout.item_brand_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BrandEntity.BrandBean item) {
        // Rescales the recycled row's views for the screen on every bind, before the image and
        // title are set.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);
        ImageView item_brandlist_iv = helper.getView(R.id.item_brandlist_iv);
        GlideBindAdapter.loadRectResImage(item_brandlist_iv,R.mipmap.placeholder,"http://www.image-server"+
                ".example/"+item.picurl);
        helper.setText(R.id.item_brandlist_name_tv,item.title);
    }
}
