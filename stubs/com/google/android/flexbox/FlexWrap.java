package com.google.android.flexbox;

/**
 * A small working replacement of flexbox-layout's FlexWrap for this app, written from the app's calls.
 */
public final class FlexWrap {
    /** Items wrap onto new rows. */
    public static final int WRAP = 1;

    private FlexWrap() {
    }
}
