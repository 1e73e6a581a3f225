/*
 * Binds each product of an order into a row showing its image, title, count and unit price, and
 * shows or hides the row's action text by a flag. The flag is read only at bind time, so
 * setOrderStatus reaches rows only when they are bound again.
 */
package com.belrivel.materialcloud.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.bean.ProductEntity;
import com.belrivel.materialcloud.utils.GlideBindAdapter;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 订单详情适配器
 */

public class OrderDetailsAdapter extends BaseQuickAdapter<ProductEntity,BaseViewHolder> {
    private boolean isStatus;

    public OrderDetailsAdapter(@Nullable List<ProductEntity> data) {
        super(R.layout.item_order_details_good, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductEntity item) {
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);
        ImageView item_order_detail_good_iv = helper.getView(R.id.item_order_detail_good_iv);
        // The picture path is appended to a fixed host, with a placeholder until the image loads.
        GlideBindAdapter.loadRectResImage(item_order_detail_good_iv,R.mipmap.placeholder,"http://www.shop.example/"+item.pic);
        helper.setText(R.id.item_order_detail_good_title_tv,item.title);
        helper.setText(R.id.item_order_good_number_tv,"X"+item.current_count);
        DecimalFormat df = new DecimalFormat("0.00");
        // The price keeps two decimals and is followed by the unit, e.g. 12.5 with unit box shows
        // as ¥12.50/box.
        helper.setText(R.id.item_order_good_price_tv,"¥"+df.format(item.price)+"/"+item.unit);
        if(isStatus){
            helper.setVisible(R.id.item_order_good_action_tv,true);
        }else{
            helper.setVisible(R.id.item_order_good_action_tv,false);
        }
        // The click is registered whether or not the action text is shown.
        helper.addOnClickListener(R.id.item_order_good_action_tv);
    }

    public void setOrderStatus(boolean isStatus){
        this.isStatus=isStatus;
    }
}
