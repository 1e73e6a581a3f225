/*
 * Binds each favourited product into a row with its remote image, its title and a price shown to
 * two decimals.
 */
package com.belrivel.materialcloud.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.bean.CollectEntity;
import com.belrivel.materialcloud.utils.GlideBindAdapter;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.text.DecimalFormat;
import java.util.List;

public class MyCollectAdapter extends BaseQuickAdapter<CollectEntity.CollectBean, BaseViewHolder> {


    public MyCollectAdapter(@Nullable List<CollectEntity.CollectBean> data) {
        super(R.layout.item_collect, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectEntity.CollectBean item) {
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);
        ImageView item_collect_iv = helper.getView(R.id.item_collect_iv);
        // The image URL is the fixed shop host joined directly with item.pic, so pic is treated as
        // a path under the host root. The placeholder resource is passed in the same call.
        GlideBindAdapter.loadRectResImage(item_collect_iv, R.mipmap.placeholder, "http://www.shop.example/" + item.pic);
        helper.setText(R.id.item_collect_name_tv, item.title);
        DecimalFormat df=new DecimalFormat("0.00");
        // The "0.00" pattern always gives two decimals, so 12.5 becomes "￥12.50" and 3 becomes
        // "￥3.00".
        helper.setText(R.id.item_collect_price_tv, "￥"+df.format(item.price));

    }
}
