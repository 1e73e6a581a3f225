/*
 * Order detail row of the confirm-order list, tagged ORDER_DETAIL at construction. It holds the
 * coupon choice, invoice, remarks, floor and elevator settings, freight, coupon deduction, price
 * and the coupon list. It declares no parcel code, so only the base fields pass through a Parcel.
 */
package com.belrivel.materialcloud.bean.confirmorder;

import com.belrivel.materialcloud.bean.CouponsEntity;

import java.util.ArrayList;

/**
 * 订单详情
 */
public class OrderDetailEntity extends BaseConfirmOrderEntity {
    /**
     * coupons_id and invoice start as the string "0" rather than null.
     */
    public String coupons_id ="0";// 优惠券
    public String invoice ="0";// 发票
    public String remarks;
    public String coupons_name;// 优惠券
    public int floorNum = 1;// 电梯 1=一层2=二层3=三层4=四层10=电梯，添加到运费里
    public double freight;// 运费

    public double coupons_num;// 优惠券抵扣

    public double price;
    public boolean isElevator;// 是否开启电梯


    /**
     * Starts empty; an ArrayList, not just a List.
     */
    public ArrayList<CouponsEntity.ConuponsBean> beanList = new ArrayList<>();


    public OrderDetailEntity(){
        setItemType(ORDER_DETAIL);
    }
}
