/*
 * Stores the view type returned by getItemType for multi-item adapters; it stays 0 until
 * setItemType is called.
 */
package com.belrivel.materialcloud.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 首页列表的基类，itemType 决定首页适配器用哪种布局
 */
public class HomeEntity implements MultiItemEntity {

    private int itemType;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
