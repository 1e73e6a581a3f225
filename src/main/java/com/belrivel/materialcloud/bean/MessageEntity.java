/*
 * One page of messages with its paging counters; the list starts empty, so a page with no messages
 * can be iterated without a null check.
 */
package com.belrivel.materialcloud.bean;

import java.util.ArrayList;
import java.util.List;

public class MessageEntity {
    public List<MessageBean> list = new ArrayList<>();
    public int total;
    public int current_page;
    public int per_page;



    public static class MessageBean{
        public String id;
        public String title;
        public String content;
        /**
         * create_time is a long here, unlike the String times in most other records.
         */
        public long create_time;
        public String state;
        public String url;
    }
}
