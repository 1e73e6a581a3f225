/*
 * Paging counters and a ProductEntity list, starting empty, for one category's products.
 */
package com.belrivel.materialcloud.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：类别商品列表
 */
public class CategoryProductEntity {

    public int total;
    public int per_page;
    public int current_page;

    public List<ProductEntity> entityList = new ArrayList<>();


}
