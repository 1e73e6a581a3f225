/*
 * Paged points history. Each InegralDetailBean carries a title, a type, the changed amount and a
 * time, all as strings.
 */
package com.belrivel.materialcloud.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：积分详情
 */
public class InegralDetailEntity {

    public int total;
    public int per_page;
    public int current_page;

    public List<InegralDetailBean> beanList = new ArrayList<>();

    public static class InegralDetailBean {

        public String title;
        /**类型 1:获得 2:兑换**/
        public String type;
        /**变化的积分**/
        public String integral_change;
        public String create_time;
    }
}
