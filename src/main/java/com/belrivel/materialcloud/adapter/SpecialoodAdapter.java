/*
 * Binds promoted product cards with picture, name, current price, struck-through original price
 * and an add-to-cart button. Prices appear only when the stored user id is non-empty; otherwise
 * both read "¥***" and a hint view is toggled. Cart taps are forwarded through BaseQuickAdapter's
 * child-click mechanism rather than handled here.
 */
package com.belrivel.materialcloud.adapter;

import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.ProductEntity;
import com.belrivel.materialcloud.utils.GlideBindAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * 项目名称： Material Cloud
 */

public class SpecialoodAdapter extends BaseQuickAdapter<ProductEntity, BaseViewHolder> {

    public SpecialoodAdapter(@Nullable List<ProductEntity> data) {
        super(R.layout.item_speial_good, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, ProductEntity item) {
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);

        RoundedImageView imageView = helper.getView(R.id.iv_goods_img);
        GlideBindAdapter.loadRectResImage(imageView, R.mipmap.placeholder_banner, "http://www.appserver.example/" + item.pic);

        helper.setText(R.id.tv_goods_name, item.title);
        TextView tv_original_price = helper.getView(R.id.tv_original_price);
        // Applied on every bind, so the strike-through covers both the masked and the real
        // original price.
        tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // 未登录时隐藏价格
        if (TextUtils.isEmpty(BaseApplication.preferences.readUid())) {
            // A null or empty uid from readUid counts as logged out: both prices are masked and
            // setGone is called with true for the hint view.
            helper.setText(R.id.tv_goods_price, "¥***");

            helper.setGone(R.id.item_classsily_hint_tv, true);
            helper.setText(R.id.tv_original_price, "¥***");
        } else {
            // Prices are concatenated as stored, with no decimal formatting applied.
            helper.setText(R.id.tv_original_price, "¥" + item.old_price);

            helper.setText(R.id.tv_goods_price, "¥" + item.price);
            helper.setGone(R.id.item_classsily_hint_tv, false);
        }

        // Taps on iv_add_car go to the OnItemChildClickListener set on this adapter, along with
        // the row position.
        helper.addOnClickListener(R.id.iv_add_car);
    }
}
