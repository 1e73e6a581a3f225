/*
 * Home-list row of item type 6 whose category ids are strings.
 */
package com.belrivel.materialcloud.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：首页大分类实体
 */
public class IndexCategoryEntity extends HomeEntity {

    public IndexCategoryEntity () {
        setItemType(6);
    }

    public List<String> categoryidList = new ArrayList<>();
}
