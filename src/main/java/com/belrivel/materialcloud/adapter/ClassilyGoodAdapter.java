/*
 * Binds ProductEntity rows: a picture loaded from a fixed host plus pic with a placeholder, the
 * title, and a price that is shown only when a uid is stored. The add-to-cart icon is registered
 * as a child-click id.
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
import com.belrivel.materialcloud.bean.ProductEntity;
import com.belrivel.materialcloud.utils.GlideBindAdapter;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 分类页右侧的商品列表, 购物车图标交给 child-click 监听
 */
public class ClassilyGoodAdapter extends BaseQuickAdapter<ProductEntity, BaseViewHolder> {

    public ClassilyGoodAdapter(@Nullable List<ProductEntity> data) {
        super(R.layout.item_classily_good, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductEntity item) {
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);
        ImageView item_classily_good_iv = helper.getView(R.id.item_classily_good_iv);
        GlideBindAdapter.loadRectResImage(item_classily_good_iv, R.mipmap.placeholder, "http://www.shophost.example/" + item.pic);
        helper.setText(R.id.item_classily_good_name_tv, item.title);
        // Prices are shown to logged-in users only.
        if (TextUtils.isEmpty(BaseApplication.preferences.readUid())) {
            helper.setText(R.id.item_classily_good_price_tv, "¥***");
        } else {
            DecimalFormat df = new DecimalFormat("0.00");
            // For example, price 3 with unit 米 shows ¥3.00/米.
            helper.setText(R.id.item_classily_good_price_tv, "¥" + df.format(item.price) + "/" + item.unit);
        }
        helper.addOnClickListener(R.id.iv_add_car);
    }
}
