/*
 * Home list row holding recommended entries, each with a title, picture URL, ad text and brand_id.
 */
package com.belrivel.materialcloud.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 值得购买
 */
public class WorthBuyEntity extends HomeEntity {

    /**
     * Starts empty, so a row with no entries can still be iterated.
     */
    public List<WorthBuyBean> buyBeans = new ArrayList<>();


    /**
     * Home list row type 3.
     */
    public WorthBuyEntity(){
        setItemType(3);
    }

    public static class WorthBuyBean{
        public String title;
        public String picurl;
        public String ad;
        public String brand_id;
    }
}
