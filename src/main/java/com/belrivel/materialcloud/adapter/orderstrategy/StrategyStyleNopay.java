/*
 * Lays out an unpaid order row in two cases chosen by item.state. At zero it shows a waiting
 * message instead of the pay button; otherwise it shows the pay button, plus the bargain button
 * when bargain_state is nonzero. The cancel and logistics views are shown in both cases, and each
 * of the four click handlers calls into the adapter.
 */
package com.belrivel.materialcloud.adapter.orderstrategy;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.adapter.OrderListAdapter;
import com.belrivel.materialcloud.bean.OrderEntity;

public class StrategyStyleNopay extends StrategyStyle {

    @Override
    public void reSetView(final OrderListAdapter adapter, final BaseViewHolder helper, final OrderEntity item) {
        
        helper.setGone(R.id.item_order_list_orderstate_iv, false);
        helper.setGone(R.id.item_order_my_logistics, true);
        // The status text is hidden first and only the state 0 branch shows it again, so a
        // recycled row does not keep it from another order.
        helper.setGone(R.id.item_order_list_orderstate_tv, false);
        helper.setGone(R.id.item_order_left_tv, false);
        helper.setGone(R.id.item_order_center_tv, true);
        helper.setText(R.id.item_order_right_tv, "付款");
        helper.setText(R.id.item_order_center_tv, "取消订单");
        TextView item_order_list_orderstate_tv = helper.getView(R.id.item_order_list_orderstate_tv);
        if(item.state == 0){
            helper.setGone(R.id.item_order_right_tv, false);
            item_order_list_orderstate_tv.setVisibility(View.VISIBLE);
            item_order_list_orderstate_tv.setText("等待客服确认");
            helper.setGone(R.id.item_order_kanjia,false);
        }else{
            // Example: state 1 with bargain_state 0 shows cancel, pay and logistics, with the
            // bargain button and status text gone.
            if(item.bargain_state == 0){
                helper.setGone(R.id.item_order_kanjia,false);
            }else{
                helper.setGone(R.id.item_order_kanjia,true);
            }
            helper.setVisible(R.id.item_order_right_tv, true);
            item_order_list_orderstate_tv.setVisibility(View.GONE);
        }

        helper.setOnClickListener(R.id.item_order_right_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.pay(item);
            }
        });
        helper.setOnClickListener(R.id.item_order_center_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.orderCancel(helper.getConvertView().getContext(), item);
            }
        });
        helper.setOnClickListener(R.id.item_order_my_logistics, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.seeLogistics(helper.getConvertView().getContext(), item);
            }
        });
        
        // Attached in both cases even when the bargain button is gone, so it can fire only once
        // the button is shown.
        helper.setOnClickListener(R.id.item_order_kanjia, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.toBargain(helper.getConvertView().getContext(),item);
            }
        });
    }
}
