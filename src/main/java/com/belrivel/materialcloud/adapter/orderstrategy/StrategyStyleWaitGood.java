/*
 * Lays out an order row for goods awaiting receipt. Logistics is always shown, while the right and
 * center buttons are shown only when item.status is 1, and the other status views are hidden.
 * Right and center taps call takeGoods and returnGoods on the adapter.
 */
package com.belrivel.materialcloud.adapter.orderstrategy;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.adapter.OrderListAdapter;
import com.belrivel.materialcloud.bean.OrderEntity;

public class StrategyStyleWaitGood extends StrategyStyle {
    @Override
    public void reSetView(final OrderListAdapter adapter, final BaseViewHolder helper, final OrderEntity item) {
        
        helper.setGone(R.id.item_order_list_orderstate_iv, false);
        helper.setGone(R.id.item_order_kanjia,false);
        helper.setGone(R.id.item_order_list_orderstate_tv, false);
        // Example: item.status 1 shows both buttons; any other value, such as 2, makes both gone,
        // though their listeners are still attached below.
        helper.setGone(R.id.item_order_center_tv, item.status == 1);
        helper.setGone(R.id.item_order_my_logistics, true);
        helper.setGone(R.id.item_order_left_tv, false);
        helper.setGone(R.id.item_order_right_tv,item.status == 1);
        helper.setText(R.id.item_order_right_tv,"确认收货");
        helper.setText(R.id.item_order_center_tv,"退换");
        // The left view gets a label but stays gone in this style, so the text is not seen here.
        helper.setText(R.id.item_order_left_tv,"退换");
        helper.setOnClickListener(R.id.item_order_right_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.takeGoods(helper.getConvertView().getContext(),item);
            }
        });
        helper.setOnClickListener(R.id.item_order_center_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.returnGoods(helper.getConvertView().getContext(), item);
            }
        });
        helper.setOnClickListener(R.id.item_order_my_logistics, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.seeLogistics(helper.getConvertView().getContext(),item);
            }
        });
    }
}
