/*
 * Binds product cards with an image, a title and a price. When the saved user id is empty, the
 * price is masked and a hint is shown. The add-to-cart button is reported as a child click, so the
 * screen's OnItemChildClickListener handles adding.
 */
package com.belrivel.materialcloud.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.ProductEntity;
import com.belrivel.materialcloud.utils.GlideBindAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class GoodsInfoAdapter extends BaseQuickAdapter<ProductEntity,BaseViewHolder>{

    public GoodsInfoAdapter(@Nullable List<ProductEntity> data) {
        super(R.layout.item_noopsy_content_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductEntity item) {
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);
        RoundedImageView imageView = helper.getView(R.id.iv_goods_img);
        // pic is a relative path, so it is prefixed with the image host; the banner placeholder
        // shows while it loads.
        GlideBindAdapter.loadRectResImage(imageView, R.mipmap.placeholder_banner, "http://img.shop.example/"+item.pic);
        helper.setText(R.id.tv_goods_name,item.title);
        // An empty uid, read from the application's preferences, means no logged-in user. The
        // price becomes "¥***" and the hint view is shown, while a logged-in user sees "¥" plus
        // the price and no hint.
        if (TextUtils.isEmpty(BaseApplication.preferences.readUid())){
            helper.setText(R.id.tv_goods_price,"¥***");
            helper.setGone(R.id.item_classsily_hint_tv,true);
        }else {
            helper.setText(R.id.tv_goods_price,"¥"+item.price);
            helper.setGone(R.id.item_classsily_hint_tv,false);
        }
        helper.addOnClickListener(R.id.iv_add_car);
    }
}
