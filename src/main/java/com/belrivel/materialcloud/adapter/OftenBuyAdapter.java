/*
 * Binds each frequently bought product into a row with its remote image, name, per-unit price and
 * how many times it was bought.
 */
package com.belrivel.materialcloud.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.bean.UsuallyEntity;
import com.belrivel.materialcloud.utils.GlideBindAdapter;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.text.DecimalFormat;
import java.util.List;

public class OftenBuyAdapter extends BaseQuickAdapter<UsuallyEntity.UsuallyBean,BaseViewHolder>{

    public OftenBuyAdapter(@Nullable List<UsuallyEntity.UsuallyBean> data) {
        super(R.layout.item_oftenbuy, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UsuallyEntity.UsuallyBean item) {
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);
        ImageView item_oftenbuy_iv=helper.getView(R.id.item_oftenbuy_iv);
        // The image URL is the shop host joined directly with item.pic.
        GlideBindAdapter.loadRectResImage(item_oftenbuy_iv, R.mipmap.placeholder, "http://www.shop.example/"+item.pic);
        helper.setText(R.id.item_oftenbuy_name_tv, item.title);
        DecimalFormat df=new DecimalFormat("0.00");
        // Keeps two decimals and appends the unit, so price 12.5 with unit "kg" gives "¥12.50/kg".
        helper.setText(R.id.item_oftenbuy_price_tv, "¥"+df.format(item.price)+"/"+item.unit);
        // number is concatenated as is, so 4 produces "已购买4次".
        helper.setText(R.id.item_oftenbuy_time_tv, "已购买"+item.number+"次");
    }

}
