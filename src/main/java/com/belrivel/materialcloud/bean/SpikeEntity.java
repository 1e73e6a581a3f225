/*
 * Daily flash sale row holding an end time and the goods on sale. The constructor tags each
 * instance with row type 1 through the inherited setItemType, so it is ready for a multi-type list
 * as soon as it is built.
 */
package com.belrivel.materialcloud.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日抢购
 */
public class SpikeEntity extends HomeEntity {

    public List<SpikeGoods> goodsList = new ArrayList<>();

    public String last_time;// 结束时间


    public SpikeEntity(){
        setItemType(1);
    }


    /**
     * One flash sale item: original_price and price are doubles, current_count is a String.
     */
    public static class SpikeGoods{
        public String id;
        public String title;
        public String pic;
        public String product_id;
        public String sku_id;
        public String current_count;
        public double original_price;
        public double price;
        public String attr;
        public String unit;

    }
}
