/*
 * A confirm-order list row that carries only a category title; the constructor tags it with the
 * title item type, and the Parcel code handles the superclass fields before the title.
 */
package com.belrivel.materialcloud.bean.confirmorder;

import android.os.Parcel;

/**
 * 商品分类标题
 */
public class OrderGoodTitleEntity extends BaseConfirmOrderEntity {

    public String title;

    public OrderGoodTitleEntity() {
        setItemType(OREDER_GOOD_TITLE);
    }

    protected OrderGoodTitleEntity(Parcel in) {
        // super(in) must run first because writeToParcel writes the superclass fields before
        // title.
        super(in);
        title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
    }

    public static final Creator<OrderGoodTitleEntity> CREATOR = new Creator<OrderGoodTitleEntity>() {
        @Override
        public OrderGoodTitleEntity createFromParcel(Parcel in) {
            return new OrderGoodTitleEntity(in);
        }

        @Override
        public OrderGoodTitleEntity[] newArray(int size) {
            return new OrderGoodTitleEntity[size];
        }
    };
}
