// Replacement for ImageSelector's TimeUtils (library not served): Unix seconds to a date text.
package com.yancy.imageselector.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /** "1546300800" → "2019-01-01" (local time zone); text that is not a number is returned as is. */
    public static String getStrTime(String seconds) {
        if (seconds == null || seconds.trim().isEmpty()) return "";
        try {
            long ms = Long.parseLong(seconds.trim()) * 1000L;
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(ms));
        } catch (NumberFormatException e) {
            return seconds;
        }
    }
}
