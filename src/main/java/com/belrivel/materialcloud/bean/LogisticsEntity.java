/*
 * Plain record of a logistics entry linked to an order through order_id, with creation and update
 * times as Strings.
 */
package com.belrivel.materialcloud.bean;

public class LogisticsEntity {
    public String id;
    public String name;
    public String order_id;
    public String create_time;
    public String update_time;
}
