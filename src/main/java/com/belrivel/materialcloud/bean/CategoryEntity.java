/*
 * Category id and title, plus an isSelect flag that starts false.
 */
package com.belrivel.materialcloud.bean;

public class CategoryEntity {

    public String id;
    public String title;

    public boolean isSelect;

}
