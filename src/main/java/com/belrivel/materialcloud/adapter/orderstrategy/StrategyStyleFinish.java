/*
 * Hides all seven status views and buttons of an order row; StrategyManager uses it for any status
 * without its own style.
 */
package com.belrivel.materialcloud.adapter.orderstrategy;

import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.adapter.OrderListAdapter;
import com.belrivel.materialcloud.bean.OrderEntity;

public class StrategyStyleFinish extends StrategyStyle {
    @Override
    public void reSetView(OrderListAdapter adapter, BaseViewHolder helper, OrderEntity item) {
        // No listeners are set; any left from an earlier binding stay attached, but with every
        // view gone none can be tapped.
        helper.setGone(R.id.item_order_my_logistics, false);
        helper.setGone(R.id.item_order_list_orderstate_iv, false);
        helper.setGone(R.id.item_order_kanjia, false);
        helper.setGone(R.id.item_order_list_orderstate_tv, false);
        helper.setGone(R.id.item_order_left_tv, false);
        helper.setGone(R.id.item_order_center_tv,false);
        helper.setGone(R.id.item_order_right_tv, false);
    }
}
