/*
 * Two CategoryEntity lists, brandList and specifyList, both starting empty.
 */
package com.belrivel.materialcloud.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：品牌类别
 */
public class BrandCategoryEntity {

    public List<CategoryEntity> brandList = new ArrayList<>();
    public List<CategoryEntity> specifyList = new ArrayList<>();

}
