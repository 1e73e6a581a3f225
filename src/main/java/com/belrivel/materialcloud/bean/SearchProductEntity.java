/*
 * One page of search results as BaseProductEntity items, with the paging counters total,
 * current_page and per_page.
 */
package com.belrivel.materialcloud.bean;

import java.util.ArrayList;
import java.util.List;

public class SearchProductEntity {
    public List<BaseProductEntity> entityList = new ArrayList<>();
    public int total;
    public int current_page;
    public int per_page;

}
