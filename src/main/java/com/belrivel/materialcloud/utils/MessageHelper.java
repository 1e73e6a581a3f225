package com.belrivel.materialcloud.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.conn.MessageUnreadPost;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * 未读消息提醒：asks mine/unread_message now and again every minute, and reports to the listener
 * whether unread messages exist (is_read "1"). Each listener type keeps one polling loop, so a
 * screen that asks again on every resume replaces its earlier loop. finishHandler stops them all.
 */
public class MessageHelper {
    private static final long PERIOD = 60 * 1000;
    private static Handler handler = new Handler(Looper.getMainLooper());
    private static Map<Class<?>, Runnable> loops = new HashMap<>();

    private OnMessageListener listener;
    private Runnable loop = new Runnable() {
        @Override
        public void run() {
            request();
            handler.postDelayed(this, PERIOD);
        }
    };

    private MessageUnreadPost unreadPost = new MessageUnreadPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String isRead) throws Exception {
            listener.isRead("1".equals(isRead));
        }
    });

    public MessageHelper(OnMessageListener listener) {
        this.listener = listener;
    }

    public void getUnReadMessage() {
        Runnable old = loops.put(listener.getClass(), loop);
        if (old != null) {
            handler.removeCallbacks(old);
        }
        loop.run();
    }

    private void request() {
        String uid = BaseApplication.preferences.readUid();
        if (TextUtils.isEmpty(uid)) {
            // Logged out: nothing is unread.
            listener.isRead(false);
            return;
        }
        unreadPost.user_id = uid;
        unreadPost.execute(false);
    }

    public static void finishHandler() {
        handler.removeCallbacksAndMessages(null);
        loops.clear();
    }

    public interface OnMessageListener {
        /**
         * True when unread messages exist.
         */
        void isRead(boolean isRead);
    }
}
