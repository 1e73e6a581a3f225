/*
 * Binds product entries to brand product rows with picture and title, and shows the price only to
 * a signed-in user. The stored user id is read on each bind, and when it is empty the price is
 * masked.
 */
package com.belrivel.materialcloud.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.BaseProductEntity;
import com.belrivel.materialcloud.utils.GlideBindAdapter;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.text.DecimalFormat;
import java.util.List;

public class BrandProductAdapter extends BaseQuickAdapter<BaseProductEntity, BaseViewHolder> {
    public BrandProductAdapter(@Nullable List<BaseProductEntity> data) {
        super(R.layout.item_brand_product_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseProductEntity item) {
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);
        ImageView item_brandproduct_iv = helper.getView(R.id.item_brandproduct_iv);
        GlideBindAdapter.loadRectResImage(item_brandproduct_iv,R.mipmap.placeholder,"http://www.image-server"+
                ".example/"+item.pic);
        helper.setText(R.id.item_brandproduct_name_tv,item.title);
        // The check runs on every bind, so rows rebound after the user id changes switch between a
        // masked and a shown price.
        if (TextUtils.isEmpty(BaseApplication.preferences.readUid())) {
            helper.setText(R.id.item_brandproduct_price_tv, "￥****");
        } else {
            // The "0.00" pattern keeps exactly two decimals with half-even rounding, so 12.5 shows
            // "￥12.50" and 3 shows "￥3.00".
            DecimalFormat df = new DecimalFormat("0.00");
            helper.setText(R.id.item_brandproduct_price_tv, "￥" + df.format(item.price));
        }
    }
}
