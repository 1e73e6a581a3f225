package com.belrivel.materialcloud.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.fenrilio.helper.util.UtilToast;

/**
 * 应用是否安装，以及打开应用市场的详情页。
 */
public class PackUtil {

    public static boolean isInstall(Context context, String pkg) {
        try {
            // This is a lookup by name with no flags; the NameNotFoundException thrown for an
            // unknown package is the "not installed" answer.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * marketPkg picks one store app; null lets the user choose.
     */
    public static void launchAppDetail(Context context, String appPkg, String marketPkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
        if (!TextUtils.isEmpty(marketPkg)) {
            intent.setPackage(marketPkg);
        }
        // NEW_TASK allows starting the activity from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            UtilToast.show("未安装应用市场");
        }
    }
}
