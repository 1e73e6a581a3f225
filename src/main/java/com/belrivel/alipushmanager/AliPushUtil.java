/*
 * Static helpers around the CloudPushService singleton: register the push channel, then add or
 * remove an alias. Each call gets its own LogCallback, which only logs the result under TAG, so
 * the caller never learns of a failure.
 */
package com.belrivel.alipushmanager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;

/**
 * 阿里推送：初始化推送通道，登录后以用户 uid 绑定别名，退出时解绑
 */
public class AliPushUtil {
    private static final String TAG = "AliPushUtil";

    public static void initCloudChannel(Context context) {
        CloudPushService.getInstance().register(context, new LogCallback("init cloudchannel"));
    }

    public static void bindAlias(String alias) {
        // A null or empty alias returns here without calling the SDK.
        if (TextUtils.isEmpty(alias)) return;
        CloudPushService.getInstance().addAlias(alias, new LogCallback("bind alias " + alias));
    }

    public static void unBindAlias(String alias) {
        if (TextUtils.isEmpty(alias)) return;
        CloudPushService.getInstance().removeAlias(alias, new LogCallback("unbind alias " + alias));
    }

    /**
     * One callback class serves all three calls. The label in what starts each log line, for
     * example "bind alias 42 success".
     */
    private static class LogCallback implements CloudPushService.CommonCallback {
        private final String what;

        LogCallback(String what) {
            this.what = what;
        }

        @Override
        public void onSuccess(String response) {
            Log.i(TAG, what + " success");
        }

        @Override
        public void onFailed(String errorCode, String errorMessage) {
            Log.e(TAG, what + " failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
        }
    }
}
