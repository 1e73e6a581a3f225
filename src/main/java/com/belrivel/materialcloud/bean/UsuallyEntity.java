/*
 * One page of often-bought products with paging counters.
 */
package com.belrivel.materialcloud.bean;

import java.util.ArrayList;
import java.util.List;

public class UsuallyEntity {

    public List<UsuallyBean> beanList = new ArrayList<>();
    public int total;
    public int current_page;
    public int per_page;

    /**
     * One often-bought product; price is a double, while number is a String.
     */
    public static class UsuallyBean{
        public String pic;
        public String title;
        public String unit;
        public String number; // 已购买
        public String product_id;
        public double price;
    }
}
