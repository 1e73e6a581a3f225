/*
 * Wraps a string map so it can travel as one Serializable extra; this works only if the stored Map
 * implementation is itself serializable.
 */
package com.belrivel.materialcloud.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * 用于 Bundle 传递 Map
 */
public class SerializableMap implements Serializable {

    private Map<String, String> map;

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }
}
