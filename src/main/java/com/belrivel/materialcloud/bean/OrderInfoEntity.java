/*
 * Full view of one order: payment total, postage, status and payment time, the recipient's name,
 * phone and address, and the ordered items as ProductEntity objects. Every amount here is a
 * String, unlike the double prices in OrderEntity.
 */
package com.belrivel.materialcloud.bean;

import java.util.ArrayList;
import java.util.List;

public class OrderInfoEntity {
    public String id;
    public String order_code;
    public String true_price;// 支付总额
    public String postage; // 邮费
    public String status;// 状态

    public String pay_time;// 支付时间
    public String name;// 收件人
    public String mobile;// 收件人手机
    public String address;// 收件地址

    public List<ProductEntity> list = new ArrayList<>();

    public String transport_charge;// 运费



}
