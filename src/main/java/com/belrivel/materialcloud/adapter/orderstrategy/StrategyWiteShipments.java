/*
 * Lays out an order row for an order awaiting shipment. The logistics view is the only one shown,
 * and every status view and action button is gone. Tapping logistics calls the adapter's
 * seeLogistics with the row's context and item.
 */
package com.belrivel.materialcloud.adapter.orderstrategy;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.adapter.OrderListAdapter;
import com.belrivel.materialcloud.bean.OrderEntity;

public class StrategyWiteShipments extends StrategyStyle {

    @Override
    public void reSetView(final OrderListAdapter adapter, final BaseViewHolder helper, final OrderEntity item) {
        helper.setGone(R.id.item_order_my_logistics, true);
        helper.setGone(R.id.item_order_list_orderstate_iv, false);
        helper.setGone(R.id.item_order_kanjia,false);
        helper.setGone(R.id.item_order_list_orderstate_tv, false);
        helper.setGone(R.id.item_order_left_tv, false);
        helper.setGone(R.id.item_order_center_tv, false);
        helper.setGone(R.id.item_order_right_tv,false);
        // Set on each bind so the recycled row's logistics view acts on the order now bound to it.
        helper.setOnClickListener(R.id.item_order_my_logistics, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.seeLogistics(helper.getConvertView().getContext(),item);
            }
        });
    }
}
