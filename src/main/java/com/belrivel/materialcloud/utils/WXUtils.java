/*
 * Registers the app with the WeChat OpenSDK, sends login and web-page share requests, and turns a
 * returned auth code into user info. Two static fields hold the shared state: api and
 * loginListener. regToWx or getApi must run before loginWx, because isInstalled treats a null api
 * as not installed. A login runs from loginWx to WeChat, then to WXEntryActivity.onResp, then to
 * onAuthCode. onAuthCode makes two HTTP GETs on a new thread and posts the merged map back to the
 * main thread for the listener set by setOnIWXLoginListener.
 */
package com.belrivel.materialcloud.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.belrivel.materialcloud.bean.ShareEntity;
import com.fenrilio.helper.util.UtilToast;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

/**
 * 微信登录与分享。The login result arrives in wxapi.WXEntryActivity, which passes the code back
 * through onAuthCode.
 */
public class WXUtils {
    public static final String APP_ID = "WX_APP_ID";
    private static final String APP_SECRET = "WX_APP_SECRET";

    /**
     * Created lazily by getApi or directly by regToWx; each regToWx call replaces it.
     */
    private static IWXAPI api;
    /**
     * Holds one listener at a time, and a later setter call replaces it; while it is null,
     * successful login results are dropped without notice.
     */
    private static IWXLoginListener loginListener;

    public interface IWXLoginListener {
        /**
         * The user info from WeChat's sns/userinfo (openid, nickname, headimgurl, …) plus the code.
         */
        void onLoginCallback(Map<String, String> res);
    }

    public static void regToWx(Context context) {
        // The application context keeps this static api from holding on to an activity.
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, true);
        api.registerApp(APP_ID);
    }

    public static IWXAPI getApi(Context context) {
        if (api == null) {
            regToWx(context);
        }
        return api;
    }

    public static void setOnIWXLoginListener(IWXLoginListener listener) {
        loginListener = listener;
    }

    /**
     * Shows a toast as a side effect whenever it returns false.
     */
    private static boolean isInstalled() {
        if (api == null || !api.isWXAppInstalled()) {
            UtilToast.show("未安装微信");
            return false;
        }
        return true;
    }

    public static void loginWx() {
        if (!isInstalled()) {
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // This scope is what lets onAuthCode call sns/userinfo with the resulting token.
        req.scope = "snsapi_userinfo";
        req.state = "materialcloud";
        api.sendReq(req);
    }

    /**
     * Shares a web page to a chat (session true) or to Moments (false).
     */
    public static void wxShare(Context context, ShareEntity entity, String url, boolean session) {
        // Creates api if needed, so sharing works even when regToWx was never called; loginWx does
        // not do this.
        getApi(context);
        if (!isInstalled()) {
            return;
        }
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(page);
        msg.title = entity.title;
        msg.description = entity.content;
        if (entity.bitmap != null) {
            // The thumb must stay under 32 KB.
            Bitmap thumb = Bitmap.createScaledBitmap(entity.bitmap, 120, 120, true);
            // Scaling to 120×120 before compressing bounds the thumb size no matter how large the
            // source bitmap is.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
            msg.thumbData = out.toByteArray();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current millis suffix gives each request its own transaction id.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = session ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    /**
     * Swaps the auth code for the user's info off the main thread, then reports it to the login
     * listener on the main thread.
     */
    public static void onAuthCode(final String code) {
        // The handler is bound to the main looper here so the worker thread can hand the result
        // back to the UI thread, where the toast and the listener run.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Map<String, String> res = new HashMap<>();
            try {
                // The first call swaps the code for access_token and openid, and the second uses
                // both to fetch the profile; a missing key makes getString throw into the catch.
                JSONObject token = getJson("https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + APP_ID
                        + "&secret=" + APP_SECRET + "&code=" + code + "&grant_type=authorization_code");
                JSONObject info = getJson("https://api.weixin.qq.com/sns/userinfo?access_token="
                        + token.getString("access_token") + "&openid=" + token.getString("openid"));
                // Each profile field is copied as a string through optString, so nested values
                // such as arrays become their JSON text.
                for (Iterator<String> it = info.keys(); it.hasNext(); ) {
                    String key = it.next();
                    res.put(key, info.optString(key));
                }
                // Added after the profile keys, so it overwrites any profile field also named
                // code.
                res.put("code", code);
            } catch (Exception e) {
                // Any failure, whether network, malformed JSON or a missing key, collapses to
                // null, and the main-thread block then shows a toast instead of calling the
                // listener.
                res = null;
            }
            // Copied into a final local because res is reassigned, and the lambda needs an
            // effectively final value.
            final Map<String, String> result = res;
            main.post(() -> {
                if (result == null) {
                    UtilToast.show("微信登录失败");
                } else if (loginListener != null) {
                    loginListener.onLoginCallback(result);
                }
            });
        }).start();
    }

    /**
     * Reads the whole body as one token, because the \A delimiter matches only at the start of
     * input; an empty body throws NoSuchElementException, which onAuthCode's catch absorbs.
     */
    private static JSONObject getJson(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return new JSONObject(scanner.useDelimiter("\\A").next());
        }
    }
}
