/*
 * Thin wrapper over private-mode SharedPreferences for string and boolean values. It opens the
 * file through AppApplication.INSTANCE, so it can be constructed only after the application's
 * onCreate.
 */
package com.fenrilio.helper.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences store named by the constructor argument.
 */
public class AppPreferences {
    private final SharedPreferences sp;

    public AppPreferences(String name) {
        sp = AppApplication.INSTANCE.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // apply writes to disk asynchronously, and reads in the same process see the new value at
        // once.
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }
}
