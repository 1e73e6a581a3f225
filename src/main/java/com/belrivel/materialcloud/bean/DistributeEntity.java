/*
 * Distribution summary in which every count and amount, user counts included, is held as a string,
 * so callers must parse values before comparing or summing them.
 */
package com.belrivel.materialcloud.bean;

/**
 * 功能：分销
 */
public class DistributeEntity {
    /**佣金**/
    public String my_commission;
    /**总收益**/
    public String total_price;
    /**分销码**/
    public String invite_code;

    /**我的直邀用户数量**/
    public String my_count;
    /**低级直邀用户数量**/
    public String low_count;
    /**下级返利**/
    public String low_commission;
    /**直邀用户返利**/
    public String left_commission;
    public String under_income;
    public String under_review;


    public String my_under;
    public String low_under;
    /**分销等级"**/
    public String low_number;
}
