/*
 * Summary of one order for an order list: count, price, postage, code, picture URLs and several
 * status codes. status, state and bargain_state are plain ints whose meanings are listed beside
 * them; nothing here checks their ranges.
 */
package com.belrivel.materialcloud.bean;

import java.util.ArrayList;
import java.util.List;

public class OrderEntity {

    public String id;
    public String number;// 商品数量
    public int status;// 订单状态
    public int state;// 退款状态 0.没有退款申请，1.待商家处理，2.商家拒绝退款，3.同意退款
    public String order_code;
    public double true_price;// 单品价格
    public double postage;

    /**
     * Picture URLs for the order's goods; starts empty.
     */
    public List<String> picList = new ArrayList<>();

    // allbuy 一键代购 当bargain_state>0的时候，状态为1=已下单；状态2=已定价/待补差价；状态3=已付款；
    // 状态4=采购中；状态5=已入库/待出库；状态6=已出库/待收货；状态21=已收货/待上传凭证/已上传凭证；state 1=待定金支付；2=已支付定金；10=已支付尾款（补差价）；status 0=无退款；10=待商家确认；11=拒绝退款；12=同意退款
    public int bargain_state;
}
