/*
 * One page of items with paging counters; each item has an id, picture URL, title, unit label and
 * a double price.
 */
package com.belrivel.materialcloud.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能
 */
public class SmartEntity {

    /**
     * Starts empty, so an empty page can be iterated without a null check.
     */
    public List<SmartBean> beanList = new ArrayList<>();
    public int total;
    public int current_page;
    public int per_page;


    public static class SmartBean{
        public String id;
        public String picurl;
        public String title;
        public String unit;
        public double price;

    }
}
