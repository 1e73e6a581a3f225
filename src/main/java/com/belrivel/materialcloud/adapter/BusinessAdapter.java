/*
 * Lists promotional products, each with picture, title and price per unit.
 */
package com.belrivel.materialcloud.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.bean.ActivityProductEntity;
import com.belrivel.materialcloud.utils.GlideBindAdapter;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.text.DecimalFormat;
import java.util.List;

public class BusinessAdapter extends BaseQuickAdapter<ActivityProductEntity,BaseViewHolder> {
    public BusinessAdapter(@Nullable List<ActivityProductEntity> data) {
        super(R.layout.item_business, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivityProductEntity item) {
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);
        ImageView item_business_iv = helper.getView(R.id.item_business_iv);
        // The picture address is item.pic appended to a fixed host prefix; the placeholder shows
        // until it loads.
        GlideBindAdapter.loadRectResImage(item_business_iv,R.mipmap.placeholder, "http://www.shop-images.example/"+item.pic);
        helper.setText(R.id.item_business_name_tv,item.title);
        // The price always gets two decimals and the unit after a slash, so 8 with unit "kg" reads
        // ¥8.00/kg.
        DecimalFormat df = new DecimalFormat("0.00");
        helper.setText(R.id.item_business_price_tv,"¥"+df.format(item.price)+"/"+item.unit);
    }
}
