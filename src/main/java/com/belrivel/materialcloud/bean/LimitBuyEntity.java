/*
 * One time slot of a limited-time sale: its time label, state name, a selection flag and the
 * products it offers.
 */
package com.belrivel.materialcloud.bean;

import java.util.ArrayList;
import java.util.List;

public class LimitBuyEntity {

    public boolean select;

    public String time;
    public String state_name;


    public List<LimitBuyProductEntity> list = new ArrayList<>();
}
