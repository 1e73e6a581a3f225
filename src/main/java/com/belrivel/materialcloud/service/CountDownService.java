package com.belrivel.materialcloud.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.SparseArray;

import java.util.Locale;

/**
 * 首页每日抢购倒计时。Started with "time" (the time left as "h:m:s", e.g. "01:20:05") and the
 * list row "postion"; every second it broadcasts com.belrivel.countdown with the time left as
 * "HH:mm:ss" in CountDown_time and the row in CountDown_postion, until 00:00:00.
 */
public class CountDownService extends Service {
    public static final String ACTION = "com.belrivel.countdown";
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One running timer per row. Starting again for a row restarts that row's timer.
     */
    private SparseArray<Runnable> timers = new SparseArray<>();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getStringExtra("time") != null) {
            start(intent.getIntExtra("postion", -1), toSeconds(intent.getStringExtra("time")));
        }
        return START_NOT_STICKY;
    }

    private void start(final int postion, final long seconds) {
        Runnable old = timers.get(postion);
        if (old != null) {
            handler.removeCallbacks(old);
        }
        Runnable timer = new Runnable() {
            long left = seconds;

            @Override
            public void run() {
                left--;
                sendBroadcast(new Intent(ACTION).putExtra("CountDown_time", format(Math.max(left, 0))).putExtra("CountDown_postion", postion));
                if (left > 0) {
                    handler.postDelayed(this, 1000);
                } else {
                    timers.remove(postion);
                    if (timers.size() == 0) {
                        stopSelf();
                    }
                }
            }
        };
        if (seconds > 0) {
            timers.put(postion, timer);
            handler.postDelayed(timer, 1000);
        } else {
            timers.remove(postion);
        }
    }

    /**
     * "h:m:s" to seconds; a plain number counts as seconds. Unreadable text gives 0.
     */
    private static long toSeconds(String time) {
        long seconds = 0;
        try {
            for (String part : time.trim().split(":")) {
                seconds = seconds * 60 + Long.parseLong(part.trim());
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return seconds;
    }

    private static String format(long seconds) {
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
