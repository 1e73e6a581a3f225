/*
 * Parcelable holder of five order strings that PayUtil reads through getters. writeToParcel and
 * the Parcel constructor must keep the same field order, because Parcel values are read back by
 * position. CREATOR lets the platform rebuild an instance from an Intent or Bundle. The Parcel
 * constructor is the only constructor shown.
 */
package com.belrivel.paysdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 支付订单：id、金额、订单号、标题、描述，按此顺序写入和读出 Parcel
 */
public class PayEntity implements Parcelable {
    private String id;
    private String price;
    private String orderno;
    private String subject;
    private String body;

    /**
     * Reads fields in the order writeToParcel writes them; a new field must go at the same
     * position in both.
     */
    public PayEntity(Parcel in) {
        id = in.readString();
        price = in.readString();
        orderno = in.readString();
        subject = in.readString();
        body = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(price);
        dest.writeString(orderno);
        dest.writeString(subject);
        dest.writeString(body);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    public static final Creator<PayEntity> CREATOR = new Creator<PayEntity>() {
        @Override
        public PayEntity createFromParcel(Parcel in) {
            return new PayEntity(in);
        }

        @Override
        public PayEntity[] newArray(int size) {
            return new PayEntity[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public String getOrderno() {
        return orderno;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }
}
