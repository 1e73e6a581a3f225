/*
 * Lets the user pick WeChat Pay or Alipay for a points-exchange order and start the payment.
 * initLayoutView lists the two methods in a RecyclerView, reads the PayEntity passed as
 * "order_pay" and registers a receiver for the "DCH.WX.PAY" broadcast. The action button checks
 * that the chosen payment app is installed and hands the PayEntity to PayUtil. A WeChat result
 * arrives through the broadcast, and paySuccess opens the exchange record and closes this screen.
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
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.belrivel.materialcloud.utils.PackUtil;
import com.belrivel.paysdk.PayUtil;
import com.belrivel.paysdk.ali.interfaces.PayCallBack;
import com.belrivel.paysdk.entity.PayEntity;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.util.UtilToast;

import java.util.Arrays;

/**
 * 选择支付方式
 */
public class IntegralGoodsPayWayActivity extends BaseActivity implements View.OnClickListener, PayCallBack {

    @BoundView(isClick = true, value = R.id.payway_action_tv)
    TextView payway_action_tv;

    @BoundView(R.id.payway_rv)
    RecyclerView payway_rv;

    /**
     * Order matters: onClick handles position 0 as WeChat and position 1 as Alipay.
     */
    private String[] payways = {"微信支付", "支付宝支付"};
    private PayWayAdapter wayAdapter;
    private PayEntity payEntity;

    @Override
    public int layoutId() {
        return R.layout.activity_select_pay_way;
    }

    @Override
    protected void onDestroy() {
        // The receiver is registered in initLayoutView; the null check covers a screen destroyed
        // before that ran.
        if (wxPayReceiver != null) {
            unregisterReceiver(wxPayReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        FullSceenUtil.setStatusColor(this, R.color.white);
        setToolbarBackground(getResources().getColor(R.color.white), true);
        setToolbarRight("选择支付方式", "", getResources().getColor(R.color.black), null);
        payway_rv.setLayoutManager(new LinearLayoutManager(this));
        wayAdapter = new PayWayAdapter(Arrays.asList(payways));
        payway_rv.setAdapter(wayAdapter);
        wayAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter keeps the selection, and onClick reads it back with isSelected.
                wayAdapter.selected(position);
            }
        });
        // Supplied by IntegralGoodsOrderActivity, which builds it from a Parcel.
        payEntity = getIntent().getParcelableExtra("order_pay");
        Log.e("zzz", payEntity.getOrderno() + "/" + payEntity.getPrice());
        bindWXPay();
    }

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    private WXPayReceiver wxPayReceiver;

    public void bindWXPay() {
        wxPayReceiver = new WXPayReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("DCH.WX.PAY");
        registerReceiver(wxPayReceiver, filter);
    }

    @Override
    public void onClick(View v) {
        // Any index other than 0 or 1 matches no case, so nothing happens.
        int payway = wayAdapter.isSelected();
        switch (payway) {
            case 0:
                // If the app is not installed, its store detail page is opened instead and no
                // payment starts.
                if (!PackUtil.isInstall(this, "com.tencent.mm")) {
                    PackUtil.launchAppDetail(this, "com.tencent.mm", null);
                    return;
                }
                PayUtil util = new PayUtil(this);
                util.wechatPay(this, payEntity, "http://www.shop.example/interfaces/wx_pay/inte_notifyurl");
                break;
            case 1:
                if (!PackUtil.isInstall(this, "com.eg.android.AlipayGphone")) {
                    PackUtil.launchAppDetail(this, "com.eg.android.AlipayGphone", null);
                    return;
                }
                PayUtil payUtil = new PayUtil(this);
                payUtil.aliPay(this, payEntity, "http://www.shop.example/interfaces/alipay/inte_notifyurl");
                break;
        }
    }


    @Override
    public void paySuccess(String payName) {
        // The toast shows only when a method name is given; the WeChat receiver passes "wxpay".
        if (!TextUtils.isEmpty(payName))
            UtilToast.show("付款成功");

        try {
            startVerifyActivity(IntegralExchangeRecordActivity.class);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any broadcast with the "DCH.WX.PAY" action is taken as a finished WeChat payment; the
     * intent's extras are not read.
     */
    public class WXPayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "DCH.WX.PAY".equals(intent.getAction())) {
                paySuccess("wxpay");
            }
        }
    }

}
