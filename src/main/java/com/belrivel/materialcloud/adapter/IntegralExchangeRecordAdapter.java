/*
 * Binds one row of the points exchange history: delivery state, order number, goods picture, name,
 * exchange time and points cost.
 */
package com.belrivel.materialcloud.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.bean.IntegralExchangeEntity;
import com.belrivel.materialcloud.utils.GlideBindAdapter;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class IntegralExchangeRecordAdapter extends BaseQuickAdapter<IntegralExchangeEntity.IntegralExchangeBean, BaseViewHolder> {
    public IntegralExchangeRecordAdapter(@Nullable List<IntegralExchangeEntity.IntegralExchangeBean> data) {
        super(R.layout.item_integral_exchange_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IntegralExchangeEntity.IntegralExchangeBean item) {
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);
        // Types "0" and "1" pick the first two state labels; any other value, including an
        // unexpected one, falls through to the third label.
        if (item.type.equals("0")) {
            helper.setText(R.id.item_exchange_record_state_tv, "未发货");
        } else if (item.type.equals("1")) {
            helper.setText(R.id.item_exchange_record_state_tv, "已发货");
        } else {
            helper.setText(R.id.item_exchange_record_state_tv, "已签收");
        }
        helper.setText(R.id.item_exchange_record_orderNo_tv, "订单编号：" + item.order_code);
        ImageView item_exchange_record_iv = helper.getView(R.id.item_exchange_record_iv);
        // The picture path from the item is appended to a fixed server prefix, and the placeholder
        // shows until the image loads.
        GlideBindAdapter.loadRectResImage(item_exchange_record_iv, R.mipmap.placeholder, "http://www.server.example/" + item.pic);
        helper.setText(R.id.item_exchange_record_goodName_tv, item.title);
        helper.setText(R.id.item_exchange_record_time_tv, "兑换时间：" + item.create_time);
        helper.setText(R.id.item_exchange_record_integral_tv, "积分：" + item.integral);
        // The same points value is shown twice, once after a label and once on its own.
        helper.setText(R.id.item_exchange_record_integralprice_tv, "" + item.integral);
        // The quantity text is fixed at one item whatever the record holds.
        helper.setText(R.id.item_exchange_record_num_tv, "共1件商品");
    }
}
