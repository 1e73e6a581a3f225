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
     * Item type 0, distinct from the 1, 2 and 3 used by the other HomeEntity subclasses.
     */
    public SingleInEntity(){
        setItemType(0);
    }



    public static class SinglDay{
        public String time;
        public String has;// 是否可以签到，1可以签到，0不可以签到

    }
}
