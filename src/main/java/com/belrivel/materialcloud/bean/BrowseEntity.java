/*
 * One class covers both row kinds of a browsing list: BROWSE_TIME rows use time and BROWSE_GOODS
 * rows use the product fields. getItemType returns the constructor's type, so the multi-item
 * adapter picks the matching layout and the fields of the other kind stay unset.
 */
package com.belrivel.materialcloud.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 功能：浏览时间／浏览商品
 */
public class BrowseEntity implements MultiItemEntity {

    public static final int BROWSE_TIME = 0;         //浏览时间
    public static final int BROWSE_GOODS = 1;    //浏览商品

    /** BROWSE_TIME**/
    public String time;

    /** BROWSE_GOODS **/
    /** 浏览时间 **/
    public String create_time;
    public String product_id;
    /**图片**/
    public String pic;
    /**名称**/
    public String title;
    public double price;
    /**单位**/
    public String unit;

    public int itemType;

    public BrowseEntity(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
