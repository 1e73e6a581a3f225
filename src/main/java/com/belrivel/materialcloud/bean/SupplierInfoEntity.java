/*
 * One page of supplier order lines with paging counters.
 */
package com.belrivel.materialcloud.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 供应商信息
 */
public class SupplierInfoEntity {


    public int total;
    public int current_page;
    public int per_page;

    public List<SupplierInfoBean> beanList = new ArrayList<>();


    /**
     * One supplier order line; price and total_price are doubles and number is a String, and
     * nothing here derives total_price from the other two.
     */
    public static class SupplierInfoBean{
        public String create_time;
        public String title;
        public double price;
        public double total_price;
        public String order_code;
        public String number;
    }
}
