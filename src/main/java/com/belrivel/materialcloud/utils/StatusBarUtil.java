package com.belrivel.materialcloud.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏：the layout runs under the status bar, which is tinted with color at the given
 * alpha (0 is fully transparent).
 */
public class StatusBarUtil {

    public static void immersive(Activity activity, int color, float alpha) {
        Window window = activity.getWindow();
        // A colour without its own alpha counts as opaque.
        int a = Color.alpha(color) == 0 ? 255 : Color.alpha(color);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor((color & 0x00ffffff) | ((int) (a * alpha) << 24));
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
