package com.belrivel.materialcloud.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日签到
 */
public class SingleInEntity extends HomeEntity {

    public List<SinglDay> singlDaysList = new ArrayList<>();

    public String today_inte;// 今日应得积分
    public String user_integral;// 当前用户积分
    public String today_will_inte;// 今日可得积分
    public String today_sign;
    public String coun;



    /**
     * Points list row type 0; IntegralGoodsEntity rows are type 1.
     */
    public SingleInEntity(){
        setItemType(0);
    }



    public static class SinglDay{
        public String time;
        public String has;// 是否可以签到，1可以签到，0不可以签到

    }
}
