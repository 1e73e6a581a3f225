/*
 * One region record with id, code, name and parent_id, all Strings.
 */
package com.belrivel.materialcloud.bean;

public class ProvinceEntity {
    public String id;
    public String code;
    public String name;
    public String parent_id;
}
