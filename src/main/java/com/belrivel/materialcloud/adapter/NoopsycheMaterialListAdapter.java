/*
 * Binds one good into a nested row with a rounded image, name, price and an add-to-cart button.
 * Clicks on that button are reported to the owning adapter's child-click listener.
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

public class NoopsycheMaterialListAdapter extends BaseQuickAdapter<ProductEntity, BaseViewHolder> {
    public NoopsycheMaterialListAdapter(@Nullable List<ProductEntity> data) {
        super(R.layout.item_noopsy_content_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductEntity item) {
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);
        RoundedImageView imageView=helper.getView(R.id.iv_goods_img);
        GlideBindAdapter.loadRectResImage(imageView,R.mipmap.placeholder_banner,"http://www.shop.example/"+item.pic);
        helper.setText(R.id.tv_goods_name,item.title);
        // Prices are masked unless a user id is stored. With an empty or null uid the text reads
        // "¥***" and the hint view is made visible. Once a uid exists, the raw price is shown
        // without formatting (12.5 gives "¥12.5") and the hint is set to gone.
        if(TextUtils.isEmpty(BaseApplication.preferences.readUid())){
            helper.setText(R.id.tv_goods_price,"¥***");
            helper.setGone(R.id.item_classsily_hint_tv,true);
        }else {
            helper.setText(R.id.tv_goods_price,"¥"+item.price);
            helper.setGone(R.id.item_classsily_hint_tv,false);
        }
        helper.addOnClickListener(R.id.iv_add_car);
    }
}
