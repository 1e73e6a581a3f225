package com.belrivel.materialcloud.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日商品
 */
public class IntegralGoodsEntity extends HomeEntity {
    public List<IntegralDayBean> integralDayBeansList = new ArrayList<>();

    public int total;
    public int current_page;
    public int per_page;



    /**
     * Item type 1 is also used by SpikeEntity, so the two cannot be told apart by type alone.
     */
    public IntegralGoodsEntity(){
        setItemType(1);
    }


    public static class IntegralDayBean{
        public String id;
        public String picurl;
        public String title;
        public String number;
        public String price;
        public String integral;
    }
}
