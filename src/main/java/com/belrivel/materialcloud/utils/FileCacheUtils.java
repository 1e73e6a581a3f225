/*
 * Measures and clears the app's internal cache directory, plus the external one when external
 * storage is mounted. Sizes are summed recursively over regular files and turned into a
 * two-decimal KB, MB, GB or TB string. Clearing deletes everything below each cache directory but
 * keeps the directories themselves.
 */
package com.belrivel.materialcloud.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小与清除缓存：the app's internal and external cache directories.
 */
public class FileCacheUtils {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes the directory's contents; the directory itself stays.
     */
    private static void deleteDir(File dir) {
        // listFiles returns null for a missing or unreadable directory, and getExternalCacheDir
        // may return null, so both cases end the walk quietly.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Children are removed first because File.delete fails on a non-empty directory,
                // and any failed delete is ignored.
                deleteDir(file);
            }
            file.delete();
        }
    }

    private static long getFolderSize(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        long size = 0;
        if (files != null) {
            for (File file : files) {
                size += file.isDirectory() ? getFolderSize(file) : file.length();
            }
        }
        return size;
    }

    /**
     * For example 0 gives "0KB", 1536 gives "1.50KB" and 1258291 gives "1.20MB".
     */
    private static String getFormatSize(double size) {
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024;
        if (value < 1) {
            return "0KB";
        }
        int i = 0;
        // The loop stops at TB, so anything larger stays in TB with a value of 1024 or more.
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
    }
}
