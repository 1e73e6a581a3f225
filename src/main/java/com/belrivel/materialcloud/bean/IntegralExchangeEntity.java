/*
 * Paged list of exchange records filled by IntegralExchangePost.parser. The list starts empty and
 * stays empty when the response carries no item array.
 */
package com.belrivel.materialcloud.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：兑换记录
 */
public class IntegralExchangeEntity {
    public int total;
    public int per_page;
    public int current_page;

    public List<IntegralExchangeBean> list = new ArrayList<>();

    public static class IntegralExchangeBean {

        /**id**/
        public String id;
        public String order_code;
        public String pic;
        /**兑换名称**/
        public String title;
        /**消耗积分**/
        public int integral;

        public String type;
        /**兑换时间**/
        public String create_time;
    }
}
