/*
 * Order preview for a points exchange, with money and points values kept as strings. The nested
 * address and productData objects are not created here, so they are null until assigned.
 */
package com.belrivel.materialcloud.bean;

/**
 * 功能：积分兑换 生成订单
 */
public class IntefralGoodsOrderEntity {

    public String integral;
    /**折合金额**/
    public String ceil_money;
    /**抵扣积分**/
    public String deduction_inte;
    /**积分换算成钱**/
    public String inte_to_moneys;
    /**支付的金额**/
    public String pay_money;

    public Address address;
    public ProductData productData;

    public static class ProductData {
        public String id;
        public String title;
        public String price;
        public String picurl;
        public String number;
        public String freight;
    }

    public static class Address {
        public String id;
        public String mobile;
        public String name;
        public String detail;
    }
}
