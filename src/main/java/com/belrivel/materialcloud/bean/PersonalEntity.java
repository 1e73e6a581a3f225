/*
 * Row data for a personal page item: a header image URL, its text content and the item's name.
 */
package com.belrivel.materialcloud.bean;

public class PersonalEntity {
    public String headerUrl;
    public String content;
    public String itemName;
}
