/*
 * Paging counters with a BaseProductEntity list, starting empty, for one brand's products.
 */
package com.belrivel.materialcloud.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：品牌商品列表
 */
public class BrandProductEntity {
    public int current_page;
    public int per_page;
    public int total;

    public List<BaseProductEntity> productList = new ArrayList<>();
}
