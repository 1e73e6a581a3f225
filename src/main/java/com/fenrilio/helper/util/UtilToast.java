package com.fenrilio.helper.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenrilio.helper.app.AppApplication;

/**
 * Short toasts on the main thread; empty texts are not shown.
 */
public class UtilToast {

    public static void show(final String text) {
        if (TextUtils.isEmpty(text)) return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(AppApplication.INSTANCE, text, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(text);
                }
            });
        }
    }

    public static void show(int resId) {
        show(AppApplication.INSTANCE.getString(resId));
    }
}
