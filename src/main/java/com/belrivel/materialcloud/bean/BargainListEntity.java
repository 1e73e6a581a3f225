/*
 * Paged list of bargain records shown as a HomeEntity row of type 1, which sets it apart from
 * BargainInfoEntity's type 0.
 */
package com.belrivel.materialcloud.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：砍价列表
 */
public class BargainListEntity extends HomeEntity {

    public BargainListEntity() {
        // Bargain list row type 1.
        setItemType(1);
    }

    public int total;
    public int per_page;
    public int current_page;

    public List<BargainListBean> bargainListBeans = new ArrayList<>();

    /**
     * One bargain record. money is kept as text, so callers must parse it before doing arithmetic.
     */
    public static class BargainListBean {
        /** 用户id **/
        public String uid;
        /**用户名**/
        public String user_name;
        /**砍价的钱**/
        public String money;

        public String order_id;
        /**用户头像**/
        public String portrait;

        public String id;
        public String create_time;
        public String update_time;
    }
}
