/*
 * Paged distribution-earnings list. Each entry has an id, an update time and a commission amount,
 * all strings.
 */
package com.belrivel.materialcloud.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：分销收益
 */
public class DisributeDetailEntity {
    public int total;
    public int per_page;
    public int current_page;

    public List<DisributeDetailBean> list = new ArrayList<>();

    public static class DisributeDetailBean {

        public String id;
        /**分销收益时间**/
        public String update_time;
        /**分销收益**/
        public String commission;


    }


}
