/*
 * One selectable feedback option; isSelect is a flag kept beside the id and title.
 */
package com.belrivel.materialcloud.bean;

public class MineFeedBackEntity {

    public String id;
    public String title;

    public boolean isSelect;
}
