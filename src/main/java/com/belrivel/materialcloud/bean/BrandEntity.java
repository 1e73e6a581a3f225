/*
 * Paged brand list in which each BrandBean holds only a title, a picture address and an id, all
 * strings.
 */
package com.belrivel.materialcloud.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：品牌区
 */
public class BrandEntity {

    public int total;
    public int per_page;
    public int current_page;

    public List<BrandBean> beanList = new ArrayList<>();


    public static class BrandBean {
        public String title;
        public String picurl;
        public String id;
    }
}
