/*
 * Keeps tab fragments in one container. addFragment puts one fragment per class into it, hidden
 * and tagged with the class name, and records the class order. show then makes one fragment
 * visible and hides the rest in a single transaction, and tells the callback. The tag lookup lets
 * a fragment restored by the FragmentManager be reused instead of being added twice. addFragment
 * has to run before show, because show knows only the classes it recorded.
 */
package com.fenrilio.helper.fragment.navigation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tab fragments in one container: all added hidden, one shown at a time.
 */
public class NavigationManager {
    private final FragmentManager manager;
    private final int containerId;
    private final List<Class<?>> classes = new ArrayList<>();
    private final Map<Class<?>, Fragment> fragments = new HashMap<>();
    private OnNavigationChangeCallBack callBack;

    NavigationManager(FragmentActivity activity, int containerId) {
        this.manager = activity.getSupportFragmentManager();
        this.containerId = containerId;
    }

    public void setOnNavigationChangeCallBack(OnNavigationChangeCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Adds one hidden fragment of each class (a restored one is reused); the order gives the index.
     */
    public void addFragment(Class<?>... classes) {
        FragmentTransaction transaction = manager.beginTransaction();
        for (Class<?> cls : classes) {
            Fragment fragment = manager.findFragmentByTag(cls.getName());
            if (fragment == null) {
                try {
                    fragment = (Fragment) cls.newInstance();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                transaction.add(containerId, fragment, cls.getName());
            }
            transaction.hide(fragment);
            // A class passed twice is recorded twice, and indexOf in show then reports its first
            // position.
            this.classes.add(cls);
            fragments.put(cls, fragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Shows the fragment of cls, hides the others and reports the change.
     */
    public void show(Class<?> cls) {
        FragmentTransaction transaction = manager.beginTransaction();
        for (Class<?> c : classes) {
            if (c == cls) transaction.show(fragments.get(c));
            else transaction.hide(fragments.get(c));
        }
        transaction.commitAllowingStateLoss();
        // The index is the class's position across all addFragment calls, e.g. after
        // addFragment(A.class, B.class), show(B.class) reports 1. An unknown class hides
        // everything and reports null and -1.
        if (callBack != null) callBack.onNavigationChange(fragments.get(cls), classes.indexOf(cls));
    }
}
