/*
 * Returns the app's versionName from the package manager, or an empty string when the lookup
 * throws.
 */
package com.fenrilio.helper.util;

import com.fenrilio.helper.app.AppApplication;

/**
 * App package info.
 */
public class UtilApp {

    public static String versionName() {
        try {
            AppApplication app = AppApplication.INSTANCE;
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
