/*
 * Starts WeChat or Alipay payments for a PayEntity from an activity. wechatPay builds a PayReq,
 * signs its six fields and hands it to the WeChat app, whose result comes back through the
 * broadcast. aliPay builds a URL-encoded order string, runs the blocking PayTask on a new thread
 * and reports back on the UI thread. The constructor keeps the activity as the PayCallBack when it
 * implements that interface, and only aliPay uses the callback.
 */
package com.belrivel.paysdk;

import android.app.Activity;
import android.net.Uri;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.belrivel.paysdk.ali.interfaces.PayCallBack;
import com.belrivel.paysdk.entity.PayEntity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * 支付：微信支付（结果由 wxapi.WXPayEntryActivity 以广播 DCH.WX.PAY 回传）和支付宝支付（结果回调 PayCallBack）
 */
public class PayUtil {
    /** 微信开放平台应用 id、商户号和商户密钥 */
    public static final String WX_APP_ID = "WX_APP_ID";
    public static final String WX_PARTNER_ID = "WX_PARTNER_ID";
    public static final String WX_API_KEY = "WX_API_KEY";

    /**
     * Null when the constructor's activity does not implement PayCallBack, and an Alipay success
     * is then not reported.
     */
    private final PayCallBack callBack;

    public PayUtil(Activity activity) {
        callBack = activity instanceof PayCallBack ? (PayCallBack) activity : null;
    }

    /**
     * 微信支付：订单号作预支付单号，notifyUrl 随请求带给微信回传
     */
    public void wechatPay(Activity activity, PayEntity entity, String notifyUrl) {
        // Creates a fresh api on each call; registerApp returning false is treated the same as
        // WeChat being absent.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WX_APP_ID, false);
        if (!api.registerApp(WX_APP_ID) || !api.isWXAppInstalled()) {
            toast(activity, "微信不可用，无法使用微信支付");
            return;
        }
        PayReq req = new PayReq();
        req.appId = WX_APP_ID;
        req.partnerId = WX_PARTNER_ID;
        req.prepayId = entity.getOrderno();
        // A random UUID with its four dashes removed leaves 32 hex characters.
        req.nonceStr = UUID.randomUUID().toString().replace("-", "");
        // Unix time in seconds, not milliseconds.
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        req.packageValue = "Sign=WXPay";
        req.extData = notifyUrl;
        // 签名：参数按键名排序后拼接商户密钥，MD5 大写
        Map<String, String> params = new TreeMap<>();
        params.put("appid", req.appId);
        params.put("noncestr", req.nonceStr);
        params.put("package", req.packageValue);
        params.put("partnerid", req.partnerId);
        params.put("prepayid", req.prepayId);
        params.put("timestamp", req.timeStamp);
        // The TreeMap iterates keys in ascending order, so the string reads
        // appid=…&noncestr=…&package=…&partnerid=…&prepayid=…&timestamp=…&; the loop's trailing &
        // joins the key= part appended next.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        req.sign = md5(sb.append("key=").append(WX_API_KEY).toString());
        // False means the request never reached WeChat; the payment outcome itself arrives later
        // through WXPayEntryActivity.
        if (!api.sendReq(req)) {
            toast(activity, "微信支付失败");
        }
    }

    /**
     * 支付宝支付：后台线程调起支付，resultStatus 为 9000 时回调 paySuccess，否则提示失败
     */
    public void aliPay(final Activity activity, PayEntity entity, String notifyUrl) {
        // Each value goes through Uri.encode, so an & or = inside a field cannot split the pairs.
        final String orderInfo = "out_trade_no=" + Uri.encode(entity.getOrderno())
                + "&total_amount=" + Uri.encode(entity.getPrice())
                + "&subject=" + Uri.encode(entity.getSubject())
                + "&body=" + Uri.encode(entity.getBody())
                + "&notify_url=" + Uri.encode(notifyUrl);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the Alipay flow ends, which is why it runs on a worker
                // thread; the results are read on the UI thread.
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String status = result.get("resultStatus");
                        // 9000 means success and 6001 means the user cancelled; any other status,
                        // or a missing one, falls through to the failure toast.
                        if ("9000".equals(status)) {
                            if (callBack != null) callBack.paySuccess("alipay");
                        } else if ("6001".equals(status)) {
                            toast(activity, "支付已取消");
                        } else {
                            toast(activity, "支付失败");
                        }
                    }
                });
            }
        }).start();
    }

    private static void toast(Activity activity, String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Each digest byte becomes two uppercase hex digits, so the result is always 32 characters; a
     * negative byte formats as its unsigned value, so 0xFF gives FF.
     */
    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Checked exceptions from the lookup and the encoding are rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
