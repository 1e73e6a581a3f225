/*
 * Holds the profile strings and order counts for the user's page and lets them pass between
 * screens as a Parcelable. The Parcel constructor reads fields in exactly the order writeToParcel
 * writes them: thirteen strings, then a count, then one id and pic pair per purchased product.
 * Only id and pic of each product survive the trip, and any other BaseProductEntity field comes
 * back at its default.
 */
package com.belrivel.materialcloud.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的页面的用户信息
 */
public class UserEntity implements Parcelable {

    public String username;
    public String invite_code;
    public String invite_code_info;
    public String picurl;
    public String real_name;// 0=未认证 1=已认证
    public String integral;
    public String tel;
    public String service_time;
    public String state;

    // 订单数量
    public String dai_pay;
    public String dai_shou;
    public String dai_ping;
    public String tuihuan;

    /** 购买过的商品，只有 id 和 pic **/
    public List<BaseProductEntity> purcase = new ArrayList<>();

    public UserEntity() {
    }

    protected UserEntity(Parcel in) {
        username = in.readString();
        invite_code = in.readString();
        invite_code_info = in.readString();
        picurl = in.readString();
        real_name = in.readString();
        integral = in.readString();
        tel = in.readString();
        service_time = in.readString();
        state = in.readString();
        dai_pay = in.readString();
        dai_shou = in.readString();
        dai_ping = in.readString();
        tuihuan = in.readString();
        // size is the count written by writeToParcel; a list of two products was written as 2
        // followed by id, pic, id, pic, so this loop reads exactly those four strings.
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            BaseProductEntity product = new BaseProductEntity();
            product.id = in.readString();
            product.pic = in.readString();
            purcase.add(product);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(username);
        dest.writeString(invite_code);
        dest.writeString(invite_code_info);
        dest.writeString(picurl);
        dest.writeString(real_name);
        dest.writeString(integral);
        dest.writeString(tel);
        dest.writeString(service_time);
        dest.writeString(state);
        dest.writeString(dai_pay);
        dest.writeString(dai_shou);
        dest.writeString(dai_ping);
        dest.writeString(tuihuan);
        // The count must come before the pairs so the reading constructor knows how many to
        // consume; adding or reordering a field here needs the same change in UserEntity(Parcel).
        dest.writeInt(purcase.size());
        for (BaseProductEntity product : purcase) {
            dest.writeString(product.id);
            dest.writeString(product.pic);
        }
    }

    public static final Creator<UserEntity> CREATOR = new Creator<UserEntity>() {
        @Override
        public UserEntity createFromParcel(Parcel in) {
            return new UserEntity(in);
        }

        @Override
        public UserEntity[] newArray(int size) {
            return new UserEntity[size];
        }
    };
}
