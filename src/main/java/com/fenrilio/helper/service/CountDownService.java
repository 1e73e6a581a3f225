/*
 * Android service that keeps one CountDownTimer per string key. It reports each tick as true and
 * the finish as false to the callback registered for that key. StartService hands out the single
 * running instance, directly or through the main looper when it already runs. Otherwise callers
 * queue until onCreate publishes the instance and drains the queue.
 */
package com.fenrilio.helper.service;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.fenrilio.helper.app.AppApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs one count-down per key and reports its state: true while running, false when finished.
 */
public class CountDownService extends Service {
    /**
     * Set in onCreate and cleared in onDestroy; non-null means a running instance exists.
     */
    private static CountDownService service;
    private static final List<OnServiceCallBack> waiting = new ArrayList<>();

    private final Map<String, CountDownTimer> timers = new HashMap<>();
    private final Map<String, Long> ends = new HashMap<>();
    private final Map<String, OnTimerStateCallBack> stateCallBacks = new HashMap<>();

    public interface OnServiceCallBack {
        void onService(CountDownService service);
    }

    public interface OnTimerStateCallBack {
        void onTimerState(boolean state) throws Exception;
    }

    /**
     * Starts the service and hands the running instance to callBack on the main thread: at once
     * when it runs and the caller is on the main thread.
     */
    public static void StartService(final OnServiceCallBack callBack) {
        if (service != null && Looper.myLooper() == Looper.getMainLooper()) {
            callBack.onService(service);
            return;
        }
        if (service != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callBack.onService(service);
                }
            });
            return;
        }
        // A second call before onCreate queues again and requests the start again, which does not
        // create a second instance of a started service.
        waiting.add(callBack);
        AppApplication.INSTANCE.startService(new Intent(AppApplication.INSTANCE, CountDownService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        service = this;
        // Copied and cleared first, so the list is empty before any callback runs.
        List<OnServiceCallBack> list = new ArrayList<>(waiting);
        waiting.clear();
        for (OnServiceCallBack callBack : list) callBack.onService(this);
    }

    public void addDownTimerStateCallBack(String key, OnTimerStateCallBack callBack) {
        // One callback per key; a later one replaces the earlier, and nothing here removes it.
        stateCallBacks.put(key, callBack);
    }

    /**
     * (Re)starts the count-down of key for millis milliseconds; nothing runs for millis <= 0.
     */
    public void countDown(final String key, int millis) {
        CountDownTimer old = timers.remove(key);
        if (old != null) old.cancel();
        if (millis <= 0) return;
        // Ticks once a second, e.g. 60000 ms gives about 60 onTick calls with true, then one
        // onFinish with false.
        CountDownTimer timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                notifyState(key, true);
            }

            @Override
            public void onFinish() {
                // Removes the entry only when no newer countDown has replaced this timer, so
                // getMillisLeft keeps reporting the newer one.
                if (timers.get(key) == this) timers.remove(key);
                notifyState(key, false);
            }
        };
        timers.put(key, timer);
        // The end time is on the elapsed-realtime clock, which wall-clock changes do not shift.
        ends.put(key, SystemClock.elapsedRealtime() + millis);
        timer.start();
    }

    /**
     * Time left of key's running count-down, 0 when none runs.
     */
    public long getMillisLeft(String key) {
        // ends keeps stale entries, so a key counts only while its timer is still in timers, e.g.
        // 30000 ms started 12000 ms ago gives 18000.
        Long end = timers.containsKey(key) ? ends.get(key) : null;
        return end == null ? 0 : Math.max(end - SystemClock.elapsedRealtime(), 0);
    }

    private void notifyState(String key, boolean state) {
        OnTimerStateCallBack callBack = stateCallBacks.get(key);
        if (callBack == null) return;
        try {
            callBack.onTimerState(state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Stops further ticks and finishes, so the state callbacks get no final false.
        for (CountDownTimer timer : timers.values()) timer.cancel();
        timers.clear();
        if (service == this) service = null;
        super.onDestroy();
    }
}
