/*
 * Paged coupon list whose ConuponsBean rows are Parcelable, so they can be placed in Intents and
 * Bundles.
 */
package com.belrivel.materialcloud.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：优惠卷列表
 */
public class CouponsEntity {

    public int total;
    public int per_page;
    public int current_page;

    public List<ConuponsBean> beanList = new ArrayList<>();

    public static class ConuponsBean implements Parcelable {
        public int big_money;
        public int small_money;
        public String end_time;
        public String id;
        /**优惠劵使用状态状态 0-:未领取 1-:已领取 2-:已使用 3-:已过期**/
        public int state;

        public ConuponsBean() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them: big_money, small_money,
         * end_time, id, state. Adding or moving a field on one side without the other shifts every
         * later value.
         */
        protected ConuponsBean(Parcel in) {
            big_money = in.readInt();
            small_money = in.readInt();
            end_time = in.readString();
            id = in.readString();
            state = in.readInt();
        }

        @Override
        public int describeContents() {
            // Zero means the parcel carries no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(big_money);
            dest.writeInt(small_money);
            dest.writeString(end_time);
            dest.writeString(id);
            dest.writeInt(state);
        }

        /**
         * Android looks up this public static CREATOR by name to rebuild beans from a parcel.
         * newArray supplies a typed array of the requested size.
         */
        public static final Creator<ConuponsBean> CREATOR = new Creator<ConuponsBean>() {
            @Override
            public ConuponsBean createFromParcel(Parcel in) {
                return new ConuponsBean(in);
            }

            @Override
            public ConuponsBean[] newArray(int size) {
                return new ConuponsBean[size];
            }
        };
    }
}
