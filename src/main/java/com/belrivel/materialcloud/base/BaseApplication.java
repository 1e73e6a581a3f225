/*
 * Sets up process-wide services. attachBaseContext installs MultiDex, then onCreate applies
 * StrictMode policies, creates the shared preferences object, configures the Http singleton's
 * timeout and loading-dialog hooks, starts the push channel and registers a Logger adapter. The
 * static preferences field is assigned in onCreate, so it is null for any code that reads it
 * before the application has been created.
 */
package com.belrivel.materialcloud.base;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.belrivel.alipushmanager.AliPushUtil;
import com.belrivel.materialcloud.dialog.LoadingDialog;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.tencent.bugly.crashreport.CrashReport;
import com.fenrilio.helper.app.AppApplication;
import com.fenrilio.helper.app.AppInit;
import com.fenrilio.helper.http.Http;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * app文件
 */
@AppInit(name = "materialcloud", width = 720, scale = 1.1f, log = false)
public class BaseApplication extends AppApplication {
    private final static String TAG = "BaseApplication";
    /**
     * Static so any class can reach the single instance that onCreate creates for the process.
     */
    public static BasePreferences preferences;


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs right after super.attachBaseContext so that secondary dex files
        // are loaded before onCreate touches any class in them.
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This is called before anything else in onCreate so the policies cover the rest of the
        // startup work.
        setStrictMode();
        preferences = new BasePreferences(this);
        //初始化网络框架
        Http.getInstance().allTimeout(18000);
        // These hooks give the Http singleton a LoadingDialog built for the given context, and
        // plain show and dismiss calls on that dialog.
        Http.getInstance().setOnStartEndCreateDialog(new Http.OnStartEndCreateDialog() {
            @Override
            public void show(Dialog dialog) throws Exception {
                dialog.show();
            }

            @Override
            public void dismiss(Dialog dialog) throws Exception {
                dialog.dismiss();
            }

            @Override
            public Dialog create(Context context) throws Exception {
                return new LoadingDialog(context);
            }
        });

        //初始化阿里推送
        AliPushUtil.initCloudChannel(this);
        // Logger output goes through a pretty-format adapter tagged YFC.
        FormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .tag("YFC")
                .build();
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));
    }

    /**
     * 初始化bug
     */
    private void initBug() {
        // 获取当前包名
        Context context = getApplicationContext();
        String packageName = context.getPackageName();
        // 获取当前进程名
        String processName = getProcessName(android.os.Process.myPid());
        // 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        // 初始化Bugly
        CrashReport.initCrashReport(context, "BUGLY_APP_ID", true, strategy);
    }

    /**
     * API level 9 is where StrictMode was added.
     */
    @TargetApi(9)
    protected void setStrictMode() {
        // permitAll lifts every thread-policy check. The VM policy detects all VM violations but
        // only logs them, so none of them crash the app.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build());
    }

    /**
     * 根据Pid获取当前进程的名字，一般就是当前app的包名
     *
     * @param pid 进程的id
     * @return 返回进程的名字
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }
}
