/*
 * Activity-zone page holding a title, a picture, paging counters and a product list that starts
 * empty so items can be appended directly.
 */
package com.belrivel.materialcloud.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：活动区的实体
 */
public class ActivityEntity {

    public String title;
    public String picurl;

    public int total;
    public int per_page;
    public int current_page;

    public List<ActivityProductEntity> list = new ArrayList<>();//商品列表

}
