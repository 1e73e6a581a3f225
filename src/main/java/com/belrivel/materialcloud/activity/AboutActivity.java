/*
 * Shows this app's icon and version name, and lets the user check for a newer version. Tapping the
 * update row runs a version request. Its callback compares the installed version code with the
 * server's, then either opens an update dialog whose confirm starts an APK download, or shows a
 * toast that the app is current. The download manager is created inside layoutId and follows the
 * activity's resume and pause.
 */
package com.belrivel.materialcloud.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.bean.VersionEntity;
import com.belrivel.materialcloud.conn.AppVersionPost;
import com.belrivel.materialcloud.dialog.BaseDialog;
import com.belrivel.materialcloud.utils.AppDownloadManager;
import com.belrivel.materialcloud.utils.AppUpdateDialog;
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.fenrilio.helper.bound.BoundClick;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilApp;
import com.fenrilio.helper.util.UtilToast;

public class AboutActivity extends BaseActivity {

    @BoundView(R.id.about_iv)
    ImageView about_iv;

    @BoundView(R.id.tv_version)
    TextView tv_version;

    @BoundView(value = R.id.about_updata_fl,isClick = true)
    FrameLayout about_updata_fl;

    /**
     * Null until layoutId has run, which is why onResume and onPause check it before use.
     */
    private AppDownloadManager appDownloadManager;

    @Override
    public int layoutId() {
        // Created as a side effect of supplying the layout id, so it exists by the time the update
        // dialog can call it.
        appDownloadManager = new AppDownloadManager(this);
        return R.layout.activity_about;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        FullSceenUtil.setStatusColor(this, R.color.white);
        setToolbarBackground(getResources().getColor(R.color.white), true);
        setToolbarRight("关于", "", getResources().getColor(R.color.black), null);

        PackageManager pm = getPackageManager();

        // getPackageInfo declares NameNotFoundException even for the app's own package. If it is
        // thrown, the icon and version text keep what the layout gave them.
        try {
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);

            about_iv.setImageDrawable(packageInfo.applicationInfo.loadIcon(pm));
            tv_version.setText("版本号:" + UtilApp.versionName());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


    }

    @Override
    @BoundClick({R.id.about_updata_fl})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_updata_fl:
                // Every tap runs the same request object again. The result arrives in the
                // versionPost callback below.
                versionPost.execute();
                break;
        }
    }

    /**
     * Built with the activity instance, so the callback can reach getPackageManager and
     * AboutActivity.this directly.
     */
    private AppVersionPost versionPost = new AppVersionPost(new AsyCallBack<VersionEntity>() {
        @Override
        public void onSuccess(String toast, int type, VersionEntity versionEntity) throws Exception {
            PackageManager pm = getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
            // Only a strictly higher server code offers an update. For example, installed 5
            // against server 6 opens the dialog, while 6 against 6 shows the up-to-date toast.
            if (packageInfo.versionCode < versionEntity.code) {
                BaseDialog dialog = new AppUpdateDialog(AboutActivity.this, versionEntity) {
                    @Override
                    protected void onConfirm() {
                        String apkPath = "https://www.downloads.example/app/client.apk";
                        // Hands the server's version content and the app label to the download
                        // manager, then tells the user that progress shows in the notification
                        // bar.
                        appDownloadManager.downloadApk(apkPath, versionEntity.content, "云辅材");
                        Toast.makeText(AboutActivity.this, "下载中，在通知栏可查看下载进度", Toast.LENGTH_SHORT).show();
                    }
                };
                dialog.show();
            } else {
                UtilToast.show("当前版本已是最新版本");
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
        }
    });

    @Override
    public void onResume(){
        super.onResume();
        // Forwards lifecycle changes so the download manager can react to the activity becoming
        // visible or hidden.
        if (appDownloadManager!=null) {
            appDownloadManager.resume();
        }
    }
    @Override
    public void onPause(){
        super.onPause();
        if (appDownloadManager!=null) {
            appDownloadManager.onPause();
        }
    }


}
