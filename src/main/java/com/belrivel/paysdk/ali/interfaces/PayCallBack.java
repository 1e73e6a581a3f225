/*
 * PayUtil's constructor picks this up from the activity, and only aliPay calls it.
 */
package com.belrivel.paysdk.ali.interfaces;

/**
 * 支付结果回调：支付成功时调用，payName 为支付方式（如 "alipay"）
 */
public interface PayCallBack {
    void paySuccess(String payName);
}
