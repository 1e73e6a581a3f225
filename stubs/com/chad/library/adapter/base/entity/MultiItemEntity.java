package com.chad.library.adapter.base.entity;

/**
 * A small working replacement of BRVAH's MultiItemEntity for this app, written from the app's calls.
 */
public interface MultiItemEntity {
    int getItemType();
}
