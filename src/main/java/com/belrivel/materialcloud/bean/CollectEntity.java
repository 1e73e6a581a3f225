/*
 * Paged favourites list. Each CollectBean has a product id, a picture, a title and a numeric
 * price.
 */
package com.belrivel.materialcloud.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：收藏
 */
public class CollectEntity {

    public int total;
    public int per_page;
    public int current_page;

    public List<CollectBean> beanList = new ArrayList<>();

    public static class CollectBean {

        public String product_id;
        public String pic;
        public String title;
        public double price;
    }
}
