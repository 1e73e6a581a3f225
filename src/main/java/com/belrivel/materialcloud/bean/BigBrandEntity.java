/*
 * Home-list row of item type 4 holding a shop image, the shop's products and a follow status kept
 * as a string.
 */
package com.belrivel.materialcloud.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：大品牌图片一列三个
 */
public class BigBrandEntity extends HomeEntity {
    public BigBrandEntity () {
        setItemType(4);
    }
    /**店铺图片**/
    public String business_image;
    public List<BaseProductEntity> entityList = new ArrayList<>();
    //是否关注店铺
    public String is_confirm;
}
