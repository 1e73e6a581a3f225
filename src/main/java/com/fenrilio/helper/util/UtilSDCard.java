package com.fenrilio.helper.util;

import android.os.Environment;

/**
 * External storage paths.
 */
public class UtilSDCard {

    /**
     * The external storage root, ending with "/".
     */
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    }
}
