package com.google.android.flexbox;

/**
 * A small working replacement of flexbox-layout's JustifyContent for this app, written from the app's calls.
 */
public final class JustifyContent {
    /** Rows are packed to the start. */
    public static final int FLEX_START = 0;

    private JustifyContent() {
    }
}
