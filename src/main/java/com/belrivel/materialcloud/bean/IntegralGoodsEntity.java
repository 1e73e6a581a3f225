/*
 * Holds one page of points-redeemable goods as a list row: the goods list plus the paging counters
 * total, current_page and per_page sent with it.
 */
package com.belrivel.materialcloud.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日商品
 */
public class IntegralGoodsEntity extends HomeEntity {
    public List<IntegralDayBean> integralDayBeansList = new ArrayList<>();

    public int total;
    public int current_page;
    public int per_page;



    /**
     * Points list row type 1, after the sign-in row (SingleInEntity) of type 0.
     */
    public IntegralGoodsEntity(){
        setItemType(1);
    }


    /**
     * One goods entry; every value, price and integral included, is a String, so any arithmetic on
     * them needs parsing first.
     */
    public static class IntegralDayBean{
        public String id;
        public String picurl;
        public String title;
        public String number;
        public String price;
        public String integral;
    }
}
