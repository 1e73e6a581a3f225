/*
 * Pairs a picture URL with the limited-time sale slots shown under it; buylist starts empty rather
 * than null.
 */
package com.belrivel.materialcloud.bean;

import java.util.ArrayList;
import java.util.List;

public class LimitBuyImgEntity {

    public String picurl;
    public List<LimitBuyEntity> buylist = new ArrayList<>();
}
