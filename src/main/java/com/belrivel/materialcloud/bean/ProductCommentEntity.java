/*
 * One page of product reviews: a count, the paging counters and the review entries.
 */
package com.belrivel.materialcloud.bean;

import java.util.ArrayList;
import java.util.List;

public class ProductCommentEntity {
    /**
     * count is separate from total; nothing here ties either one to beanList's size.
     */
    public int count;

    public int total;
    public int per_page;
    public int current_page;

    public List<ProductCommentBean> beanList = new ArrayList<>();




    public static class ProductCommentBean{

        public String id;
        public String picurl;// 用户头像
        public String username;// 用户昵称
        public String create_time;
        /**
         * Review image URLs; starts empty, so a review without pictures gives an empty list.
         */
        public List<String> picarrList = new ArrayList<>();// 评论的图片
        public String content;
        public String attr;
    }
}
