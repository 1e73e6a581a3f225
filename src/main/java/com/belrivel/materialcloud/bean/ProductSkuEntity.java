/*
 * One selectable variant of a product: stock number, sales, attribute text, eitcar, unit and a
 * list of attributes, on top of BaseProductEntity's fields.
 */
package com.belrivel.materialcloud.bean;

import java.util.ArrayList;
import java.util.List;

public class ProductSkuEntity extends BaseProductEntity {
    public int number;
    public String sales;// 已售出
    public String attr;
    public String eitcar;
    public String unit;

    /**
     * Starts empty, so a sku without attributes gives an empty list.
     */
    public List<ProductAttrEntity> attrList = new ArrayList<>();

    public ProductSkuEntity() {
    }

    /**
     * Debug dump of the sku's own and inherited fields; sales, eitcar and unit are left out.
     */
    @Override
    public String toString() {
        return "ProductSkuEntity{" +
                "number='" + number + '\'' +
                ", attr='" + attr + '\'' +
                ", attrList=" + attrList +
                ", id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", attr='" + attr + '\'' +
                ", pic='" + pic + '\'' +
                ", price=" + price +
                '}';
    }
}
