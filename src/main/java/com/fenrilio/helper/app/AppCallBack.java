package com.fenrilio.helper.app;

/**
 * Marker for the callbacks that screens register with setAppCallBack.
 */
public interface AppCallBack {
}
