/*
 * Delivery address record that is also an item of the confirm-order list, through the
 * OREDER_ADDRESS item type. It is Parcelable: the base class writes and reads its own fields
 * first, and then the twelve strings follow in a fixed order.
 */
package com.belrivel.materialcloud.bean;

import android.os.Parcel;

import com.belrivel.materialcloud.bean.confirmorder.BaseConfirmOrderEntity;

/**
 * 收货地址，也是确认订单列表的地址行
 */
public class AddressEntity extends BaseConfirmOrderEntity {

    public String id;
    public String name;
    public String mobile;
    public String province;
    public String city;
    public String area;
    public String street;
    public String detail;
    public String floor;// 楼层
    public String handle;
    public String handle_type;// 1=电梯
    public String isdefault;// 1=默认地址

    public AddressEntity() {
        // Only this constructor sets the item type here. The Parcel constructor leaves it to
        // super(in).
        setItemType(OREDER_ADDRESS);
    }

    /**
     * Reads the base fields first, in the order writeToParcel writes them.
     */
    protected AddressEntity(Parcel in) {
        super(in);
        id = in.readString();
        name = in.readString();
        mobile = in.readString();
        province = in.readString();
        city = in.readString();
        area = in.readString();
        street = in.readString();
        detail = in.readString();
        floor = in.readString();
        handle = in.readString();
        handle_type = in.readString();
        isdefault = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be written here and read in the constructor at the same position.
        // Otherwise every later string would be read into the wrong field.
        super.writeToParcel(dest, flags);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(mobile);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(area);
        dest.writeString(street);
        dest.writeString(detail);
        dest.writeString(floor);
        dest.writeString(handle);
        dest.writeString(handle_type);
        dest.writeString(isdefault);
    }

    /**
     * Used by Parcel to rebuild AddressEntity objects and arrays. createFromParcel goes through
     * the protected constructor.
     */
    public static final Creator<AddressEntity> CREATOR = new Creator<AddressEntity>() {
        @Override
        public AddressEntity createFromParcel(Parcel in) {
            return new AddressEntity(in);
        }

        @Override
        public AddressEntity[] newArray(int size) {
            return new AddressEntity[size];
        }
    };
}
