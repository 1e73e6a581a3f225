/*
 * Paged bank-card list made of paging counters plus BankBean rows, in a list that starts empty.
 */
package com.belrivel.materialcloud.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：银行卡列表
 */
public class BankEntity {

    public int total;
    public int per_page;
    public int current_page;

    public List<BankBean> beanList = new ArrayList<>();


    /**
     * One bound card. All of its values are strings, including ids and timestamps.
     */
    public static class BankBean {
        /**银行卡名称**/
        public String name;
        /**银行名称**/
        public String bank_name;
        /**银行卡id**/
        public String bank_id;
        /**绑定银行卡手机号**/
        public String mobile;
        /**银行卡卡**/
        public String bank_card;

        public String id;
        public String user_id;
        public String create_time;
        public String update_time;

        public String imgUrl;

        /**
         * Selection mark that starts false on each new bean.
         */
        public boolean isSelect;
    }
}
