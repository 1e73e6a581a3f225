/*
 * Home-list row of item type 0 that holds banner images. BannerBean is also reused by
 * GoodsInfoEntity and IntegralGoodsDetailEntity for their image lists.
 */
package com.belrivel.materialcloud.bean;

import java.util.ArrayList;
import java.util.List;

public class BannerEntity extends HomeEntity {

    public BannerEntity () {
        // Home list row type 0.
        setItemType(0);
    }

    public List<BannerBean> beanList = new ArrayList<>();

    public static class BannerBean {
        /** 图片地址 **/
        public String picurl;
        /**链接地址**/
        public String title;
        /**活动id**/
        public String active_id;
    }
}
