/*
 * Shows the details of one order. initLayoutView reads the order id and status from the intent,
 * binds the goods adapter to list, and sends inFoPost. Its callback hands the result to setDataUI,
 * which fills the header fields, tells the adapter whether the status is 2, and appends the goods.
 * Tapping a child view in a goods row asks whether to return the item; confirming opens the dialer
 * with the stored phone number.
 */
package com.belrivel.materialcloud.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.adapter.OrderDetailsAdapter;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.OrderInfoEntity;
import com.belrivel.materialcloud.bean.ProductEntity;
import com.belrivel.materialcloud.conn.OrderInFoPost;
import com.belrivel.materialcloud.dialog.TipDialog;
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailsActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener{

    @BoundView(R.id.order_detail_no_tv)
    TextView order_detail_no_tv;
    @BoundView(R.id.order_detail_conact_tv)
    TextView order_detail_conact_tv;
    @BoundView(R.id.order_detail_tel_tv)
    TextView order_detail_tel_tv;
    @BoundView(R.id.order_detail_address_tv)
    TextView order_detail_address_tv;
    @BoundView(R.id.order_detail_freight_tv)
    TextView order_detail_freight_tv;
    @BoundView(R.id.order_detail_price_tv)
    TextView order_detail_price_tv;
    @BoundView(R.id.order_detail_carry_freight_tv)
    TextView order_detail_carry_freight_tv;

    @BoundView(R.id.order_paytime_tv)
    TextView order_paytime_tv;

    @BoundView(R.id.order_detail_good_rv)
    RecyclerView order_detail_good_rv;

    private OrderDetailsAdapter mAdapter;

    private String order_id;

    /**
     * Read from the "order_status" extra, defaulting to 0. It is sent with the request and later
     * compared with 2 for the adapter.
     */
    private int status;

    private List<ProductEntity> list = new ArrayList<>();

    private OrderInFoPost inFoPost = new OrderInFoPost(new AsyCallBack<OrderInfoEntity>() {
        @Override
        public void onSuccess(String toast, int type, OrderInfoEntity orderInfoEntity) throws Exception {
            setDataUI(orderInfoEntity);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // A failed load shows the message and closes the screen.
            UtilToast.show(toast);
            finish();
        }
    });

    private void setDataUI(OrderInfoEntity orderEntity) {

        order_detail_no_tv.setText("订单编号："+orderEntity.order_code);

        // Either a status of "0" or a pay_time of "0" hides the pay time. Its text is still set
        // below, but it stays hidden.
        if (orderEntity.status.equals("0")){
            order_paytime_tv.setVisibility(View.GONE);
        }
        if (orderEntity.pay_time.equals("0")){
            order_paytime_tv.setVisibility(View.GONE);
        }

        order_paytime_tv.setText("付款时间："+orderEntity.pay_time);
        order_detail_conact_tv.setText("收货人："+orderEntity.name);
        order_detail_tel_tv.setText(orderEntity.mobile);
        order_detail_address_tv.setText("收货地址："+orderEntity.address);

        order_detail_freight_tv.setText("\u00A5" + orderEntity.postage);
        order_detail_price_tv.setText("\u00A5" + orderEntity.true_price);
        order_detail_carry_freight_tv.setText("\u00A5" + orderEntity.transport_charge);

        // Uses the status from the intent, not orderEntity.status, to set the adapter's mode.
        mAdapter.setOrderStatus(status == 2);

        // Appends to the adapter's own list, so notifyDataSetChanged redraws the goods.
        list.addAll(orderEntity.list);
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public int layoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {

        FullSceenUtil.setStatusColor(this,R.color.white);
        setToolbarBackground(getResources().getColor(R.color.white),true);
        setToolbarRight("订单详情","",getResources().getColor(R.color.black_333),null);

        order_id = getIntent().getStringExtra("order_id");
        status = getIntent().getIntExtra("order_status",0);

        order_detail_good_rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new OrderDetailsAdapter(list);
        order_detail_good_rv.setAdapter(mAdapter);

        mAdapter.setOnItemChildClickListener(this);
        inFoPost.order_id = order_id;
        inFoPost.status = status;
        inFoPost.execute(this);

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        // Every child click in every row shows the same dialog; position is not used.
        new TipDialog(this,"是否退货？"){
            @Override
            protected void onConfirm() {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:"+BaseApplication.preferences.readTel()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }.show();

    }
}
