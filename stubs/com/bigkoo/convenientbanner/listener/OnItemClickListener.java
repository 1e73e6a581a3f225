package com.bigkoo.convenientbanner.listener;

/**
 * A small working replacement of ConvenientBanner's OnItemClickListener for this app, written from
 * the app's calls: position is the index in the page data list.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
