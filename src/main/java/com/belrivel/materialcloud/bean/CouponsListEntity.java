/*
 * Paged coupon list. Unlike CouponsEntity, amounts and status are strings here, so callers must
 * parse them before doing arithmetic.
 */
package com.belrivel.materialcloud.bean;

import java.util.ArrayList;
import java.util.List;

public class CouponsListEntity {

    public int total;
    public int per_page;
    public int current_page;

    public List<ConuponsListBean> beanList = new ArrayList<>();

    public static class ConuponsListBean {

        /**劵id**/
        public String id;
        /**劵类型(1-商品 2-店铺 3-通用 4-注册)**/
        public String type;
        /**劵总数**/
        public int number;
        /**劵标题**/
        public String title;
        /**领取状态**/
        public String status;
        /**领取开始时间**/
        public String start_time;
        /**领取结束时间**/
        public String end_time;
        /**
         * Kept as text, like small_money.
         */
        public String big_money;
        /**优惠劵的抵扣金额**/
        public String small_money;
        public String create_time;

        /**
         * Held as an int and defaults to 0 when not set.
         */
        public int rceive_num;

        /** 0未领取–1已领取 */
        public String has;

    }
}
