/*
 * Base for the per-status row styles: Redraw registers a listener on OrderListAdapter whose
 * reConvert call is forwarded to this subclass's reSetView with the same adapter, holder and item.
 */
package com.belrivel.materialcloud.adapter.orderstrategy;

import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.adapter.OrderListAdapter;
import com.belrivel.materialcloud.bean.OrderEntity;

public abstract class StrategyStyle {

    public void Redraw(final OrderListAdapter adapter){
        adapter.setReDrawListener(new OrderListAdapter.ReDrawListener() {
            @Override
            public void reConvert(BaseViewHolder helper, OrderEntity item) {
                reSetView(adapter,helper,item);
            }
        });
    }

    public abstract void reSetView(OrderListAdapter adapter,BaseViewHolder helper,OrderEntity item);
}
