/*
 * A City whose third constructor argument is always the fixed label 历史访问目的地.
 */
package com.zaaach.citypicker.model;

public class HistoryCity extends City {

    public HistoryCity(String name,String province, String code) {
        super(name, province, "历史访问目的地", code);
    }
}
