/*
 * City search result in which every field, ids and times included, is a string.
 */
package com.belrivel.materialcloud.bean;

/**
 * 功能：接口搜索的城市
 */
public class CitySeearchEntity {

    public String id;
    public String city;
    public String status;
    public String kprint_pass;
    public String print_id;
    public String create_time;
}
