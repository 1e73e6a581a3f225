/*
 * One product attribute as a title and value pair; ProductSkuEntity and OrderGoodsEntity keep
 * lists of these.
 */
package com.belrivel.materialcloud.bean;

public class ProductAttrEntity{
    public String title;
    public String value;
}
