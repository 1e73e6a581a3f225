/*
 * One value's name with its selection and enabled flags; GoodsPopuWindow recomputes canEdit after
 * each selection.
 */
package com.belrivel.materialcloud.bean;

/**
 * 商品属性的一个可选值
 */
public class GoodsAttiesEntity {

    public String name;
    public boolean isSelected;
    /** 是否可选，默认可选 **/
    public boolean canEdit = true;
}
