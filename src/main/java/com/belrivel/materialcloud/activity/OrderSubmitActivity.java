/*
 * Shows the result screen after an order is placed and offers two ways on from it. The shipping
 * address and order id come from the launching intent and fill three text views. The "continue
 * buying" button closes the product-detail and confirm screens and calls the main screen's
 * navigation callback. The "look at order" button opens the order details for the stored order id.
 * Either button closes this screen.
 */
package com.belrivel.materialcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.AddressEntity;
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.fenrilio.helper.bound.BoundClick;
import com.fenrilio.helper.bound.BoundView;

public class OrderSubmitActivity extends BaseActivity{
    @BoundView(R.id.order_submit_mobile_tv) TextView order_submit_mobile_tv;
    @BoundView(R.id.order_submit_consignee_tv) TextView order_submit_consignee_tv;
    @BoundView(R.id.order_submit_address_tv) TextView order_submit_address_tv;
    private String order_id;

    @Override
    public int layoutId() {
        return R.layout.activity_order_submit;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        FullSceenUtil.setStatusColor(this, R.color.white);
        setToolbarBackground(getResources().getColor(R.color.white), true);
        setToolbarRight("提交订单", "", getResources().getColor(R.color.black), null);
        // The intent must carry address_entity; when it is absent entity is null and the next line
        // throws.
        AddressEntity entity = getIntent().getParcelableExtra("address_entity");
        order_submit_consignee_tv.setText("收货人：" + entity.name);
        order_submit_mobile_tv.setText("电话：" + entity.mobile);
        order_submit_address_tv.setText("收货地址：" + entity.detail);
        // Kept only so the order-details button can pass it on; it may be null if the intent has
        // no order_id.
        order_id = getIntent().getStringExtra("order_id");
    }

    @BoundClick({R.id.order_submit_continuebuy_tv, R.id.order_submit_lookorder_tv})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_submit_continuebuy_tv:
                // Hands the product-detail and order-confirm screen classes to the
                // application-wide finishActivity before calling the main screen's callback with
                // the arguments 0 and 1.
                BaseApplication.INSTANCE.finishActivity(ProductDetailsActivity.class, OrderConfirmActivity.class);
                try {
                    ((MainActivity.NavigationCallBack) getAppCallBack(MainActivity.class)).onClassily(0, 1);
                } catch (Exception e) {
                    // Any failure in the callback lookup, cast or call is only printed, so the
                    // screen still closes below.
                    e.printStackTrace();
                }
                break;
            case R.id.order_submit_lookorder_tv:
                Intent intent = new Intent(this, OrderDetailsActivity.class);
                intent.putExtra("order_id", order_id);
                startActivity(intent);
                finish();
                break;
        }
        // Reached after either branch and for any other id, so every click that arrives here
        // closes the screen.
        finish();
    }
}
