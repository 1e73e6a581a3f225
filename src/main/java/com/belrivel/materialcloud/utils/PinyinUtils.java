/*
 * Delegates to CityListPost.getPinYin and returns its result unchanged.
 */
package com.belrivel.materialcloud.utils;

import com.belrivel.materialcloud.conn.CityListPost;

/**
 * 汉字转拼音：小写、不带声调，非汉字原样保留。The conversion is CityListPost's.
 */
public class PinyinUtils {

    public static String getPinYin(String text) {
        return CityListPost.getPinYin(text);
    }
}
