/*
 * Common product fields shared by ActivityProductEntity and CommentProductEntity. Prices are
 * doubles, while ids and units are strings.
 */
package com.belrivel.materialcloud.bean;

/**
 * 功能：商品实体
 */
public class BaseProductEntity {

    public String id;
    public String title;
    public String attr;
    public String pic;
    /**商品现价**/
    public double price;
    /**商品原价**/
    public double old_price;

    public String unit;

    @Override
    public String toString() {
        // Prints only the fields declared here, so a subclass without its own toString shows none
        // of its extra fields.
        return "BaseProductEntity{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", attr='" + attr + '\'' +
                ", pic='" + pic + '\'' +
                ", price=" + price +
                ", old_price=" + old_price +
                ", unit='" + unit + '\'' +
                '}';
    }
}
