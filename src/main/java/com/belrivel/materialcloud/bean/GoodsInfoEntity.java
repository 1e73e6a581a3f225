/*
 * Paging counters with two lists that start empty: BannerBean images and ProductEntity items.
 */
package com.belrivel.materialcloud.bean;

import java.util.ArrayList;
import java.util.List;

public class GoodsInfoEntity {

    public int total;
    public int per_page;
    public int current_page;

    public List<BannerEntity.BannerBean> beanList = new ArrayList<>();
    public List<ProductEntity> entityList = new ArrayList<>();


}
