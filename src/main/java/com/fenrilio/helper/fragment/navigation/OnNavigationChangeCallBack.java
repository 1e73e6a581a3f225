package com.fenrilio.helper.fragment.navigation;

/**
 * Told which fragment NavigationManager.show made visible, with its addFragment index.
 */
public interface OnNavigationChangeCallBack {
    void onNavigationChange(Object fragment, int index);
}
