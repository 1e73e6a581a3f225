/*
 * Lays out an order row for a completed return. The logistics view, the status icon and a fixed
 * status text are shown, and every action button is hidden. Only the logistics view gets a click
 * handler, which calls the adapter's seeLogistics.
 */
package com.belrivel.materialcloud.adapter.orderstrategy;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.adapter.OrderListAdapter;
import com.belrivel.materialcloud.bean.OrderEntity;

public class StrategyStyleReturn extends StrategyStyle {
 @Override
 public void reSetView(final OrderListAdapter adapter, final BaseViewHolder helper, final OrderEntity item) {
  helper.setGone(R.id.item_order_my_logistics, true);
  helper.setGone(R.id.item_order_list_orderstate_iv, true);
  helper.setGone(R.id.item_order_list_orderstate_tv, true);
  helper.setGone(R.id.item_order_kanjia, false);
  helper.setGone(R.id.item_order_left_tv, false);
  helper.setGone(R.id.item_order_right_tv, false);
  helper.setGone(R.id.item_order_center_tv, false);
  // The text is set on every bind, so a recycled row always shows this label.
  helper.setText(R.id.item_order_list_orderstate_tv, "退货成功");
  helper.setOnClickListener(R.id.item_order_my_logistics, new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    adapter.seeLogistics(helper.getConvertView().getContext(), item);
   }
  });
 }
}
