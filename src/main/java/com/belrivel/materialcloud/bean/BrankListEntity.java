/*
 * Plain holder of an id and a name, both strings.
 */
package com.belrivel.materialcloud.bean;

public class BrankListEntity {

    public String id;
    public String name;

}
