/*
 * Points-priced product that can move between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor handle the same five values in the same order: id, title and pic as
 * Strings, then number and integral as ints. CREATOR rebuilds instances from that stream.
 */
package com.belrivel.materialcloud.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductIntefralEntity extends BaseProductEntity implements Parcelable {

    public int number;
    public int integral;



    public ProductIntefralEntity() {
    }

    /**
     * Reads must follow writeToParcel's order exactly; inherited fields other than id, title and
     * pic are not read here.
     */
    protected ProductIntefralEntity(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.pic = in.readString();

        this.number = in.readInt();
        this.integral = in.readInt();
    }

    /**
     * Used by Android to rebuild instances and to size arrays of them when unparceling.
     */
    public static final Creator<ProductIntefralEntity> CREATOR = new Creator<ProductIntefralEntity>() {
        @Override
        public ProductIntefralEntity createFromParcel(Parcel in) {
            return new ProductIntefralEntity(in);
        }

        @Override
        public ProductIntefralEntity[] newArray(int size) {
            return new ProductIntefralEntity[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Adding a field means writing it here and reading it at the same position in the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.pic);

        dest.writeInt(this.number);
        dest.writeInt(this.integral);
    }
}
