/*
 * Lays out an order row for the cancelled status. The logistics view and the center button are
 * shown, and the other status views and buttons are hidden. Tapping the center button calls the
 * adapter's orderDel, and tapping logistics calls seeLogistics.
 */
package com.belrivel.materialcloud.adapter.orderstrategy;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.adapter.OrderListAdapter;
import com.belrivel.materialcloud.bean.OrderEntity;

public class StrategyStyleCancel extends StrategyStyle {
    @Override
    public void reSetView(final OrderListAdapter adapter, final BaseViewHolder helper, final OrderEntity item) {
        helper.setGone(R.id.item_order_list_orderstate_iv, false);
        helper.setGone(R.id.item_order_kanjia,false);
        helper.setGone(R.id.item_order_list_orderstate_tv, false);
        helper.setGone(R.id.item_order_my_logistics, true);
        helper.setGone(R.id.item_order_left_tv, false);
        helper.setGone(R.id.item_order_center_tv, true);
        helper.setGone(R.id.item_order_right_tv, false);
        helper.setText(R.id.item_order_center_tv, "删除订单");
        // Listeners are set again on each bind because the holder is recycled; each captures the
        // current item and reads the context from the row's view at click time.
        helper.setOnClickListener(R.id.item_order_center_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.orderDel(helper.getConvertView().getContext(),item);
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
