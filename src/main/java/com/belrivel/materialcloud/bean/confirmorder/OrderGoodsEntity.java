/*
 * Goods row of the confirm-order list, tagged ORDER_GOODS at construction. Its Parcel constructor
 * calls super(in) to read the base fields first, then reads id, pic, product_id, sku_id, title,
 * attr, category, price, current_count, stock, unit and imgUrl. writeToParcel calls super before
 * writing that same list, and CREATOR rebuilds this subtype. attrlist, is_limit, limit_id and
 * eitcar are not in the stream.
 */
package com.belrivel.materialcloud.bean.confirmorder;

import android.os.Parcel;

import com.belrivel.materialcloud.bean.ProductAttrEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品
 */
public class OrderGoodsEntity extends BaseConfirmOrderEntity {
    public String id;
    public String pic;
    public String product_id;
    public String sku_id;
    public String title;

    /**
     * Starts as an empty string, not null.
     */
    public String attr = "";
    public List<ProductAttrEntity> attrlist = new ArrayList<>();

    public String category;

    /**
     * Example: price 12.5 with current_count 4 gives 50.0, a product the caller computes.
     */
    public double price; // 单价/（如果是计次/每天的金额，前端需要自己乘以current_count）

    public int current_count;// 数量
    public int stock;

    public String unit;


    public int is_limit;// 是否是限时购商品 1-是, 0-否
    public String limit_id;// 限时购活动id


    public String eitcar; // 品牌和型号
    public String imgUrl;



    public OrderGoodsEntity(){
        setItemType(ORDER_GOODS);
    }


    /**
     * super(in) must come first because the base fields lead the stream; the reads after it follow
     * writeToParcel's order.
     */
    protected OrderGoodsEntity(Parcel in) {
        super(in);
        this.id = in.readString();
        this.pic = in.readString();
        this.product_id = in.readString();
        this.sku_id = in.readString();
        this.title = in.readString();
        this.attr = in.readString();
        this.category = in.readString();
        this.price = in.readDouble();
        this.current_count = in.readInt();
        this.stock = in.readInt();
        this.unit = in.readString();
        this.imgUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Calling super first puts the base block ahead of this class's fields, the order the Parcel
     * constructor expects; the imgUrl written last is the one declared in this class, after the
     * base block's own imgUrl.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.id);
        dest.writeString(this.pic);
        dest.writeString(this.product_id);
        dest.writeString(this.sku_id);
        dest.writeString(this.title);
        dest.writeString(this.attr);
        dest.writeString(this.category);
        dest.writeDouble(this.price);
        dest.writeInt(this.current_count);
        dest.writeInt(this.stock);
        dest.writeString(this.unit);
        dest.writeString(this.imgUrl);
    }

    /**
     * Lets unparceling yield OrderGoodsEntity instead of the base type built by the inherited
     * CREATOR.
     */
    public static final Creator<OrderGoodsEntity> CREATOR = new Creator<OrderGoodsEntity>() {
        @Override
        public OrderGoodsEntity createFromParcel(Parcel in) {
            return new OrderGoodsEntity(in);
        }

        @Override
        public OrderGoodsEntity[] newArray(int size) {
            return new OrderGoodsEntity[size];
        }
    };
}
