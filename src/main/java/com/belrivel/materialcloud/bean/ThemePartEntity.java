/*
 * Themed section row: an id, picture URL and title, the products listed in it and a category_id.
 * The constructor fixes its row type at 2.
 */
package com.belrivel.materialcloud.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题栏
 */
public class ThemePartEntity extends HomeEntity {

    public String id;
    public String picurl;
    public String title;

    /**
     * Starts empty, so a section without products gives an empty list.
     */
    public List<BaseProductEntity> entityList = new ArrayList<>();

    public int category_id;

    public ThemePartEntity(){
        setItemType(2);
    }
}
