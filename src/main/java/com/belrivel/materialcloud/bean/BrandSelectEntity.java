/*
 * Plain data holder with public fields; the id setter and the isOpen getter and setter sit beside
 * direct field access, and the brand list starts empty rather than null so brands can be appended
 * at once.
 */
package com.belrivel.materialcloud.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌筛选: 一个分类及其品牌
 */
public class BrandSelectEntity {

    public String id;
    public String title;
    /** 是否展开全部品牌 **/
    public boolean isOpen;

    public List<BrandBean> beanList = new ArrayList<>();

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void setId(String id) {
        this.id = id;
    }

    public static class BrandBean {
        public String id;
        public String title;
        public boolean isSelect;
    }
}
