/*
 * Lays out an order row awaiting evaluation. The logistics view and the right button are shown,
 * and the other buttons are gone. Tapping the right button asks the adapter to start an evaluation
 * for the row's position.
 */
package com.belrivel.materialcloud.adapter.orderstrategy;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.adapter.OrderListAdapter;
import com.belrivel.materialcloud.bean.OrderEntity;

public class StrategyStyleEvaluate extends StrategyStyle {
    @Override
    public void reSetView(final OrderListAdapter adapter, final BaseViewHolder helper, final OrderEntity item) {
        // setVisible(false) makes the status icon and text invisible while they still take space,
        // unlike the setGone calls that drop views from the layout.
        helper.setVisible(R.id.item_order_list_orderstate_iv, false);
        helper.setGone(R.id.item_order_my_logistics, true);
        helper.setVisible(R.id.item_order_list_orderstate_tv, false);
        helper.setGone(R.id.item_order_kanjia,false);
        helper.setGone(R.id.item_order_left_tv, false);
        helper.setGone(R.id.item_order_center_tv, false);

        helper.setVisible(R.id.item_order_right_tv,true);
        helper.setText(R.id.item_order_right_tv,"评价");
        helper.setOnClickListener(R.id.item_order_right_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when tapped, not when bound, and is
                // RecyclerView.NO_POSITION if the row is no longer bound.
                adapter.orderEvaluation(helper.getConvertView().getContext(), helper.getAdapterPosition());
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
