/*
 * Sets the status bar to a colour resource and picks the system UI flags from that colour's alpha
 * and brightness.
 */
package com.belrivel.materialcloud.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色。A transparent colour lets the layout run under the status bar; light colours get
 * dark status bar icons.
 */
public class FullSceenUtil {

    public static void setStatusColor(Activity activity, int colorRes) {
        Window window = activity.getWindow();
        int color = activity.getResources().getColor(colorRes);
        // Translucent status must be cleared and system bar backgrounds drawn by the window, or
        // setStatusBarColor shows nothing.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        int flags = View.SYSTEM_UI_FLAG_VISIBLE;
        // Alpha 0 selects fullscreen layout. Otherwise, dark icons are used only on API 23 and
        // above, and only when red, green and blue are each above 200, as with white 255/255/255.
        // Any other colour resets the flags to plain visible.
        if (Color.alpha(color) == 0) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && Color.red(color) > 200 && Color.green(color) > 200 && Color.blue(color) > 200) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
