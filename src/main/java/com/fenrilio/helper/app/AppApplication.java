/*
 * Process-wide base class. onCreate publishes the instance in INSTANCE, sets up screen scaling
 * from the subclass's @AppInit annotation, starts CountDownService and begins tracking activities.
 * AppPreferences and AppV4Activity reach it through INSTANCE, so they must not run before
 * onCreate. It holds two pieces of shared state: a map of callbacks keyed by class, and the list
 * of live activities that finishActivity walks.
 */
package com.fenrilio.helper.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.service.CountDownService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Application base: reads @AppInit, starts the count-down service, keeps the callback registry and
 * the live activities.
 */
public class AppApplication extends Application {
    /**
     * Null until onCreate runs.
     */
    public static AppApplication INSTANCE;

    /**
     * Holds one entry per key, so a second setAppCallBack under the same class replaces the first.
     */
    private final Map<Class<?>, AppCallBack> callBacks = new HashMap<>();
    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        INSTANCE = this;
        AppInit init = getClass().getAnnotation(AppInit.class);
        // Without @AppInit, falls back to width 720 and scale 1.
        ScaleScreenHelperFactory.create(this, init != null ? init.width() : 720, init != null ? init.scale() : 1f);
        startService(new Intent(this, CountDownService.class));
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Together with the removal on destroy, this keeps the list equal to the
                // activities created and not yet destroyed.
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * The callback registered under key (the registering activity's or fragment's class), or null.
     */
    @SuppressWarnings("unchecked")
    public <A extends AppCallBack> A getAppCallBack(Class<?> key) {
        // The cast is unchecked here, so a wrong target type fails as a ClassCastException at the
        // caller.
        return (A) callBacks.get(key);
    }

    public void setAppCallBack(Class<?> key, AppCallBack callBack) {
        callBacks.put(key, callBack);
    }

    /**
     * Removes the callback under key only if it is still the given one.
     */
    public void removeAppCallBack(Class<?> key, AppCallBack callBack) {
        // The identity check stops an older instance's onDestroy from removing a callback that a
        // newer instance of the same class has registered.
        if (callBack != null && callBacks.get(key) == callBack) callBacks.remove(key);
    }

    /**
     * Finishes every live activity of the given classes.
     */
    public void finishActivity(Class<?>... classes) {
        List<Class<?>> list = Arrays.asList(classes);
        // Iterates over a copy so the list can change during finish() without breaking the loop;
        // classes must match exactly, so subclasses are not finished.
        for (Activity activity : new ArrayList<>(activities)) {
            if (list.contains(activity.getClass()) && !activity.isFinishing()) activity.finish();
        }
    }
}
