/*
 * Adds act_id and sku_id to the base product fields.
 */
package com.belrivel.materialcloud.bean;

public class ActivityProductEntity extends BaseProductEntity {
    public String act_id;
    public String sku_id;
}
