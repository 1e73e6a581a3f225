/*
 * Row for a two-type list. getItemType returns the type fixed by the constructor, TITLE or
 * CONTENT, and the multi-item adapter uses it to choose the row layout.
 */
package com.belrivel.materialcloud.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 功能：告警
 */
public class AlertEntity implements MultiItemEntity {
    public static final int TITLE = 0;         //标题
    public static final int CONTENT = 1;    //内容

    public String title, content_title, content;

    public boolean state;

    public int itemType;

    public AlertEntity(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
