/*
 * Address row of the confirm-order list, fixed to OREDER_ADDRESS at construction. It adds address,
 * mobileNo and nickName but no parcel code, so the inherited writeToParcel carries only the base
 * fields.
 */
package com.belrivel.materialcloud.bean.confirmorder;

/**
 * 地址
 */
public class OrderAddressEntity extends BaseConfirmOrderEntity {
    public String address;
    public String mobileNo;
    public String nickName;




    public OrderAddressEntity(){
        setItemType(OREDER_ADDRESS);
    }
}
