/*
 * Pairs a group title with its selectable values; the value list starts empty, so parsers can
 * append without creating it first.
 */
package com.belrivel.materialcloud.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品的一组属性（如颜色）及其可选值
 */
public class GoodMainAttiesEntity {

    public String title;

    public List<GoodsAttiesEntity> attiesList = new ArrayList<>();
}
