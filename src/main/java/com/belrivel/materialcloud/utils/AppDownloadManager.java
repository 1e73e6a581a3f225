/*
 * Queues an APK download with the platform DownloadManager into the app's external files Downloads
 * folder, with a notification during and after the download. The id of the latest enqueue is kept.
 * A receiver for ACTION_DOWNLOAD_COMPLETE opens the package installer for that file. The owning
 * screen must call resume and onPause from its lifecycle, and completions broadcast while the
 * receiver is unregistered are not acted on.
 */
package com.belrivel.materialcloud.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

/**
 * 下载新版本 APK（系统 DownloadManager，通知栏显示进度），完成后打开安装界面。
 */
public class AppDownloadManager {
    private static final String APK_TYPE = "application/vnd.android.package-archive";
    private Activity activity;
    private DownloadManager manager;
    /**
     * Stays -1 until downloadApk runs, and only the most recent enqueue is tracked, so the
     * receiver ignores any earlier download that finishes.
     */
    private long downloadId = -1;
    private boolean registered;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (id != downloadId) {
                return;
            }
            // Null unless the download succeeded, in which case no installer is started.
            Uri uri = manager.getUriForDownloadedFile(id);
            if (uri != null) {
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(uri, APK_TYPE);
                // NEW_TASK allows starting the installer from the broadcast callback, and the read
                // grant lets the installer open the content Uri.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(install);
            }
        }
    };

    public AppDownloadManager(Activity activity) {
        this.activity = activity;
        manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public void downloadApk(String apkUrl, String content, String appName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
        request.setTitle(appName);
        request.setDescription(content);
        request.setMimeType(APK_TYPE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, appName + ".apk");
        downloadId = manager.enqueue(request);
    }

    public void resume() {
        if (!registered) {
            activity.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            registered = true;
        }
    }

    public void onPause() {
        if (registered) {
            activity.unregisterReceiver(receiver);
            registered = false;
        }
    }
}
