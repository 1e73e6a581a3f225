/*
 * Detail of a goods item bought with points, adding banner images and string fields to
 * BaseConfirmOrderEntity. number and integral are strings, so callers must parse them before use.
 */
package com.belrivel.materialcloud.bean;

import com.belrivel.materialcloud.bean.confirmorder.BaseConfirmOrderEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：积分换购商品详情
 */
public class IntegralGoodsDetailEntity extends BaseConfirmOrderEntity {

    public List<BannerEntity.BannerBean> beanList = new ArrayList<>();

    public String picurl;
    /** 兑换数量 **/
    public String number;
    public String title;
    public String price;
    /** 所花费积分 **/
    public String integral;
    public String id;
    public String url;
}
