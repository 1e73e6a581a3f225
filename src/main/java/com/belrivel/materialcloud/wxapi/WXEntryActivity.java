/*
 * Receives WeChat OpenSDK callbacks. onCreate and onNewIntent pass the launching intent to the
 * shared api, which calls back onReq or onResp. A login response passes its auth code on to
 * WXUtils.onAuthCode, and every other response is treated as a share result. The activity finishes
 * after each request or response it handles.
 */
package com.belrivel.materialcloud.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belrivel.materialcloud.utils.WXUtils;
import com.fenrilio.helper.util.UtilToast;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信登录、分享的回调。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getApi creates the api when the process was started only for this callback; an intent
        // the SDK does not handle closes the activity at once.
        if (!WXUtils.getApi(this).handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current for a reused instance.
        setIntent(intent);
        WXUtils.getApi(this).handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // Only the code is handed over; the user-info fetch and the listener call run
                // inside WXUtils after this activity has finished.
                WXUtils.onAuthCode(((SendAuth.Resp) resp).code);
            } else {
                UtilToast.show("微信登录已取消");
            }
        } else {
            // Any non-OK code shows the cancelled message, including errors other than a user
            // cancel.
            UtilToast.show(resp.errCode == BaseResp.ErrCode.ERR_OK ? "分享成功" : "分享已取消");
        }
        finish();
    }
}
