/*
 * Base row for the confirm-order list. Each subclass fixes its row type in its constructor through
 * setItemType, and getItemType hands that value to the MultiItemEntity-based adapter. It is also
 * Parcelable: writeToParcel writes itemType, three flags as bytes, first_category, free_price,
 * free_cost and imgUrl, and the Parcel constructor reads them back in that order; subclasses
 * extend the stream by calling super first.
 */
package com.belrivel.materialcloud.bean.confirmorder;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class BaseConfirmOrderEntity implements MultiItemEntity, Parcelable {
    /**
     * Row type codes returned by getItemType; subclasses pass one in their constructors.
     */
    public static final int OREDER_ADDRESS = 0;// 地址
    public static final int OREDER_GOOD_TITLE = 1;// 一键代购标题
    public static final int ORDER_GOODS = 2;// 商品
    public static final int ORDER_DETAIL = 3;// 订单详情

    public boolean editstate = false;// 编辑状态
    public boolean selectState = false;// 是否选中
    public boolean isEnd = false;


    public int first_category;// 当first_category==1,为一键代购标题

    public double free_price;// 一键代购标题免邮是金额
    public double free_cost;// 一键代购标题距离免邮的金额



    public String imgUrl;

    public BaseConfirmOrderEntity() {
    }

    /**
     * Set through setItemType; the no-arg constructor leaves it 0, which equals OREDER_ADDRESS.
     */
    private int itemType;

    public void setItemType(int type) {
        this.itemType = type;
    }

    @Override
    public int getItemType() {
        return itemType;
    }


    /**
     * Reads must match writeToParcel field for field; each flag comes back true for any nonzero
     * byte, so selectState written as 1 reads as true.
     */
    public BaseConfirmOrderEntity(Parcel in) {
        itemType = in.readInt();
        editstate = in.readByte() != 0;
        selectState = in.readByte() != 0;
        isEnd = in.readByte() != 0;
        first_category = in.readInt();
        free_price = in.readDouble();
        free_cost = in.readDouble();
        imgUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Subclasses append their own fields after this block, so changing its order means changing
     * every reader.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(itemType);
        dest.writeByte((byte) (editstate ? 1 : 0));
        dest.writeByte((byte) (selectState ? 1 : 0));
        dest.writeByte((byte) (isEnd ? 1 : 0));
        dest.writeInt(this.first_category);
        dest.writeDouble(this.free_price);
        dest.writeDouble(this.free_cost);
        dest.writeString(this.imgUrl);
    }

    /**
     * Always builds the base type; a subclass with extra fields needs its own CREATOR.
     */
    public static final Creator<BaseConfirmOrderEntity> CREATOR = new Creator<BaseConfirmOrderEntity>() {
        @Override
        public BaseConfirmOrderEntity createFromParcel(Parcel in) {
            return new BaseConfirmOrderEntity(in);
        }

        @Override
        public BaseConfirmOrderEntity[] newArray(int size) {
            return new BaseConfirmOrderEntity[size];
        }
    };
}
