/*
 * Handles WeChat payment callbacks through the inherited intent handling and overrides only
 * onResp. A successful payment sends the DCH.WX.PAY broadcast, cancel or failure shows a toast,
 * other response types are ignored, and the activity finishes.
 */
package com.belrivel.materialcloud.wxapi;

import android.content.Intent;

import com.fenrilio.helper.util.UtilToast;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 微信支付的回调：成功时发出 DCH.WX.PAY 广播，支付页收到后完成付款流程。
 * The intent handling is WXEntryActivity's.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // The broadcast carries no extras, so receivers learn only that the payment
                // succeeded.
                sendBroadcast(new Intent("DCH.WX.PAY"));
            } else {
                UtilToast.show(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "支付已取消" : "支付失败");
            }
        }
        finish();
    }
}
