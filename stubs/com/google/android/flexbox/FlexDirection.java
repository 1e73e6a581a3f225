package com.google.android.flexbox;

/**
 * A small working replacement of flexbox-layout's FlexDirection for this app, written from the app's calls.
 */
public final class FlexDirection {
    /** The main axis is horizontal, left to right. */
    public static final int ROW = 0;

    private FlexDirection() {
    }
}
