/*
 * Lists the user's orders under five status tabs and handles the per-order actions reported by
 * OrderListAdapter. The starting tab comes from the order_tab extra. Selecting a tab calls
 * conactHttp, which sets the user id and a status (tab position plus one) on the shared myPost and
 * runs it. myPost's callback then rewrites the list the adapter shows. Take, cancel and delete
 * each send their own post, and on success they run myPost again with its last user id and status,
 * so the current tab refreshes. Paying builds a PayEntity from a Parcel and passes it to
 * SelectPayWayActivity.
 */
package com.belrivel.materialcloud.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.adapter.OrderListAdapter;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.OrderEntity;
import com.belrivel.materialcloud.conn.OrderDeletePost;
import com.belrivel.materialcloud.conn.OrderExchangePost;
import com.belrivel.materialcloud.conn.OrderFailPost;
import com.belrivel.materialcloud.conn.OrderMyPost;
import com.belrivel.materialcloud.conn.OrderReceivePost;
import com.belrivel.materialcloud.dialog.TipDialog;
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.belrivel.materialcloud.utils.TabLayoutIndicator;
import com.belrivel.paysdk.entity.PayEntity;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * ↓↓↓↓↓↓↓↓↓↓我的订单↓↓↓↓↓↓↓↓↓↓
 */

public class MyOrderListActivity extends BaseActivity implements TabLayout.OnTabSelectedListener,
        BaseQuickAdapter.OnItemClickListener, OrderListAdapter.OnOrderListener {

    @BoundView(R.id.my_order_list_tl)
    TabLayout my_order_list_tl;
    @BoundView(R.id.my_order_list_rv)
    RecyclerView my_order_list_rv;

    /**
     * OrderListAdapter is built on this same list, so changes made here show after
     * notifyDataSetChanged, and item clicks index into it by adapter position.
     */
    List<OrderEntity> list = new ArrayList<>();
    private OrderListAdapter listAdapter;

    /**
     * These are only labels. conactHttp turns each label's position into a status, so reordering
     * them changes which orders each tab fetches.
     */
    private String[] tabName = new String[]{"全部", "待付款", "待收货", "待评价", "退换货"};

    @Override
    public int layoutId() {
        return R.layout.activity_my_order_list;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        // getExtras() is dereferenced directly, so the extra is required. The position must be 0
        // to 4, or getTabAt returns null before select is called on it.
        int tab_poistion = getIntent().getExtras().getInt("order_tab");
        FullSceenUtil.setStatusColor(this, R.color.white);
        setToolbarBackground(getResources().getColor(R.color.white), true);
        setToolbarRight("我的订单", "", getResources().getColor(R.color.black), null);
        for (int i = 0; i < tabName.length; i++) {
            my_order_list_tl.addTab(my_order_list_tl.newTab().setText(tabName[i]));
        }
        // Deferred with post so the indicator is adjusted once the tab strip has been attached and
        // measured.
        my_order_list_tl.post(new Runnable() {
            @Override
            public void run() {
                TabLayoutIndicator.setIndicator(my_order_list_tl, 10, 10);
            }
        });
        my_order_list_tl.addOnTabSelectedListener(this);
        my_order_list_tl.getTabAt(tab_poistion).select();

        my_order_list_rv.setLayoutManager(new LinearLayoutManager(this));
        listAdapter = new OrderListAdapter(list);
        listAdapter.setOnItemClickListener(this);
        listAdapter.setOnOrderListener(this);
        my_order_list_rv.setAdapter(listAdapter);

        conactHttp(tab_poistion);

        setAppCallBack(new OrderCallBack());
    }

    public class OrderCallBack implements AppCallBack {
        public void onRefresh() {
            // Reloads with the user id and status myPost last received, so the tab now shown is
            // refreshed.
            myPost.execute(MyOrderListActivity.this);
        }
    }

    @Override
    public void onClick(View view) {
    }

    public void conactHttp(int index) {
        myPost.user_id = BaseApplication.preferences.readUid();
        // The server status is the tab index plus one; for example, the 待收货 tab at position 2
        // sends status 3.
        myPost.status = index + 1;
        myPost.execute();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        conactHttp(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(this, OrderDetailsActivity.class);
        intent.putExtra("order_id", list.get(position).id);
        intent.putExtra("order_status", list.get(position).status);
        startActivity(intent);
    }

    @Override
    public void onTake(String order_id) {   //取货
        // Marks the order as taken. On success the server message is shown and the current tab
        // reloads through myPost.
        receivePost.user_id = BaseApplication.preferences.readUid();
        receivePost.order_id = order_id;
        receivePost.execute(this);
    }

    @Override
    public void onReturn(final String order_id) {   //退换货 //退货
        // Confirming only opens the dialer with the phone number stored in preferences; no request
        // is sent for the order.
        new TipDialog(this, "是否退货？") {
            @Override
            protected void onConfirm() {
                //退货 拨打商家电话获取地址
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + BaseApplication.preferences.readTel()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyOrderListActivity.this.startActivity(intent);
            }
        }.show();
    }

    @Override
    public void onLogistics(String order_id) {
        LogisticsActivity.StartActivity(this, order_id);
    }

    @Override
    public void onBargain(String order_id) {    //砍价
        BargainActivity.StartActivity(this, order_id);
    }

    @Override
    public void onPay(OrderEntity entity) {   //去付款
        Intent intent = new Intent(context, SelectPayWayActivity.class);
        //订单号  价钱  大概需要的类型
        Parcel parcel = Parcel.obtain();
        parcel.writeString(entity.id);
        parcel.writeString(String.valueOf(entity.true_price));
        parcel.writeString(entity.order_code);
        parcel.writeString("购买");
        parcel.writeString("pay");
        parcel.marshall();
        parcel.setDataPosition(0);
        PayEntity payEntity = new PayEntity(parcel);

        //砍价状态为1时不可货到付款
        if (entity.bargain_state == 1)
            intent.putExtra("isPay_On_Delivery", false);
        else
            intent.putExtra("isPay_On_Delivery", true);
        intent.putExtra("order_pay", payEntity);
        startActivity(intent);
        // The PayEntity was put into the intent before this point. Recycling hands the parcel back
        // to Parcel's pool, so it must not be used afterwards.
        parcel.recycle();
    }

    @Override
    public void onCancel(String order_id) {
        // Cancels the order. Like delete, it sets only the order id before running, and success
        // reloads the current tab.
        failPost.order_id = order_id;
        failPost.execute(this);
    }

    @Override
    public void onDelete(String order_id) {
        deletePost.order_id = order_id;
        deletePost.execute(this);
    }

    private OrderMyPost myPost = new OrderMyPost(new AsyCallBack<List<OrderEntity>>() {
        @Override
        public void onSuccess(String toast, int type, List<OrderEntity> orderEntities) throws Exception {
            // Type 2 appends the returned rows to the current list; any other type replaces the
            // list. For example, with 10 rows shown and 10 returned, the list holds 20 with type 2
            // and 10 otherwise.
            if (type != 2)
                list.clear();
            list.addAll(orderEntities);
            listAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
            // On failure the list is emptied, so a tab whose load fails shows no rows rather than
            // the previous tab's orders.
            list.clear();
            listAdapter.notifyDataSetChanged();
        }
    });

    private OrderReceivePost receivePost = new OrderReceivePost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            UtilToast.show(toast);
            // Running myPost again keeps its last user id and status, so the refreshed list stays
            // on the selected tab.
            myPost.execute(this);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    private OrderFailPost failPost = new OrderFailPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            UtilToast.show(toast);
            myPost.execute(this);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    private OrderDeletePost deletePost = new OrderDeletePost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            UtilToast.show(toast);
            myPost.execute(this);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    private OrderExchangePost exchangePost = new OrderExchangePost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            UtilToast.show(toast);
            myPost.execute(this);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });
}
