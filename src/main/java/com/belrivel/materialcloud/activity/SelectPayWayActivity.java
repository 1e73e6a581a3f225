/*
 * Lets the user pick how to pay for the order passed under "order_pay" and then starts that
 * payment. The list offers WeChat Pay and Alipay, plus cash on delivery unless isPay_On_Delivery
 * arrives as false. The action button reads the adapter's selected index. The two app payments go
 * through PayUtil with this activity as the PayCallBack, while cash on delivery sends
 * OrderPayPost. Cash-on-delivery success and the "DCH.WX.PAY" broadcast, whose receiver is
 * registered in initLayoutView and unregistered in onDestroy, both lead to paySuccess, which
 * refreshes the order list and finishes.
 */
package com.belrivel.materialcloud.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.adapter.PayWayAdapter;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.conn.OrderPayPost;
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.belrivel.materialcloud.utils.PackUtil;
import com.belrivel.paysdk.PayUtil;
import com.belrivel.paysdk.ali.interfaces.PayCallBack;
import com.belrivel.paysdk.entity.PayEntity;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.Arrays;

public class SelectPayWayActivity extends BaseActivity implements View.OnClickListener, PayCallBack
{

    @BoundView(R.id.payway_rv)
    RecyclerView payway_rv;
    @BoundView(value = R.id.payway_action_tv, isClick = true)
    TextView payway_action_tv;


    private PayWayAdapter wayAdapter;
    private String[]      payways;
    /**
     * The default of true means an intent without the extra offers all three methods.
     */
    private boolean       isPay_On_Delivery = true;
    private PayEntity payEntity;
    private WXPayReceiver wxPayReceiver;
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;


    /// 货到付款
    private OrderPayPost payPost = new OrderPayPost(new AsyCallBack<String>()
    {
        @Override
        public void onSuccess(
                String toast,
                int type,
                String o) throws Exception {
            // An empty name makes paySuccess skip its own toast; the server's message o is shown
            // instead.
            paySuccess("");
            UtilToast.show(o);
        }

        @Override
        public void onFail(
                String toast,
                int type) throws Exception {
            UtilToast.show(toast);
        }
    });


    @Override
    public int layoutId() {
        return R.layout.activity_select_pay_way;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        FullSceenUtil.setStatusColor(this, R.color.white);
        setToolbarBackground(getResources().getColor(R.color.white), true);
        setToolbarRight("选择支付方式", "", getResources().getColor(R.color.black), null);

        isPay_On_Delivery = getIntent().getBooleanExtra("isPay_On_Delivery", true);
        // Array order fixes the indices onClick switches on: 0 WeChat, 1 Alipay, 2 cash on
        // delivery. Index 2 exists only in the three-item list.
        if (isPay_On_Delivery) {
            payways = new String[]{"微信支付", "支付宝支付", "货到付款"};
        } else {
            payways = new String[]{"微信支付", "支付宝支付"};
        }

        payway_rv.setLayoutManager(new LinearLayoutManager(this));
        wayAdapter = new PayWayAdapter(Arrays.asList(payways));
        payway_rv.setAdapter(wayAdapter);
        wayAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(
                    BaseQuickAdapter adapter,
                    View view,
                    int position)
            {
                // The adapter keeps the selection; onClick reads it back through isSelected.
                wayAdapter.selected(position);
            }
        });

        // The intent must carry this order's PayEntity. Its order number and price are logged
        // here, and its id is used for cash on delivery.
        payEntity = getIntent().getParcelableExtra("order_pay");
        Log.e("zzz", payEntity.getOrderno() + "/" + payEntity.getPrice());
        // The receiver must be registered before a WeChat payment can finish, or its success
        // broadcast would go unheard.
        bindWXPay();


    }
    
     public void bindWXPay() {
        wxPayReceiver=new WXPayReceiver();
        IntentFilter filter=new IntentFilter();
        filter.addAction("DCH.WX.PAY");
        registerReceiver(wxPayReceiver,filter);
        
    }

    @Override
    public void onClick(View v) {
        // If isSelected returns a value outside 0–2, no case matches and the tap does nothing.
        int payway = wayAdapter.isSelected();
        switch (payway) {
            case 0:/// -- ----- 微信支付
                // Payment starts only when the payment app's package is installed. Otherwise
                // PackUtil.launchAppDetail is called for that package instead.
                boolean isInstall = PackUtil.isInstall(this, "com.tencent.mm");
                if (!isInstall) {
                    PackUtil.launchAppDetail(this, "com.tencent.mm", null);
                } else {
                    PayUtil payUtil = new PayUtil(this);
                    // Success for this route arrives later through the "DCH.WX.PAY" broadcast
                    // handled by WXPayReceiver.
                    payUtil.wechatPay(this, payEntity, "http://pay.example/interfaces/wx_pay/notifyurl");
                }

                break;
            case 1:/// -- ---- 支付宝支付
                boolean isInstall_Zfb = PackUtil.isInstall(this, "com.eg.android.AlipayGphone");
                if (!isInstall_Zfb) {
                    PackUtil.launchAppDetail(this, "com.eg.android.AlipayGphone", null);
                } else {
                    PayUtil payUtil = new PayUtil(this);
                    payUtil.aliPay(this, payEntity, "http://pay.example/interfaces/alipay/notifyurl");
                }
                break;
            case 2:/// --- ---- 货到付款
                // Cash on delivery needs only the order id. The outcome comes back in payPost's
                // callbacks.
                payPost.order_id = payEntity.getId();
                payPost.execute(this);
                break;

        }
    }

    @Override
    protected void onDestroy() {
        
        // The null check covers an activity destroyed before bindWXPay ran.
        if (wxPayReceiver!=null){
            unregisterReceiver(wxPayReceiver);
        }
        
        super.onDestroy();
    }

    @Override
    public void paySuccess(String payName) {
        // An empty payName skips the "payment succeeded" toast. The WeChat broadcast passes
        // "wxpay", so that route shows it.
        if (!TextUtils.isEmpty(payName))
            UtilToast.show("付款成功");

        // The order-list refresh and finish go together. If looking up or calling the callback
        // throws, the stack trace is printed and the screen stays open.
        try {
            MyOrderListActivity.OrderCallBack callBack = getAppCallBack(MyOrderListActivity.class);
            callBack.onRefresh();
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Not static, so onReceive can call this activity's paySuccess.
     */
    public class WXPayReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            
            // A null intent or any other action is ignored.
            if (intent!=null&& "DCH.WX.PAY".equals(intent.getAction())){
                paySuccess("wxpay");
            }
        }
    }
}
