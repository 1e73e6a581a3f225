/*
 * Home-list row of item type 5 holding a list of BrandImg entries.
 */
package com.belrivel.materialcloud.bean;

import java.util.ArrayList;
import java.util.List;

public class BrandImageEntity extends HomeEntity {

    public BrandImageEntity () {
        setItemType(5);
    }

    public List<BrandImg> brandList = new ArrayList<>();
}
