/*
 * Paged list of points-exchange goods, plus the user's current points as an int.
 */
package com.belrivel.materialcloud.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：积分兑换
 */
public class IntegralEntity {

    public int total;
    public int per_page;
    public int current_page;

    public int user_integral;
    public List<ProductIntefralEntity> intefralList = new ArrayList<>();

}
