/*
 * One product in a limited-time sale, with its ids, start time, sold and total counts, sale and
 * original prices, unit and a started flag.
 */
package com.belrivel.materialcloud.bean;

public class LimitBuyProductEntity {
    public String id;
    public String title;
    public String pic;
    public String product_id;
    public String sku_id;
    public String start_time;
    /**
     * The counts are Strings while the prices are doubles, so comparing current_count with
     * sum_count needs parsing.
     */
    public String current_count;// 已经售出
    public String sum_count;// 总数
    public double price;// 限时购买价格
    public double original_price;// 原价

    public String unit;


    public boolean isStartBuy;// 是否开始

}
