package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * A small working replacement of ConvenientBanner's Holder for this app, written from the app's
 * calls: makes one page view and fills it with its data.
 */
public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
