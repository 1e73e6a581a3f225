/*
 * Holder for a recommended brand image: brand id, title and picture URL. They are set only in the
 * constructor and read back through getters.
 */
package com.belrivel.materialcloud.bean;

/**
 * 品牌推荐图片
 */
public class BrandImg {

    private String brand_id;
    private String title;
    private String picurl;

    public BrandImg(String brand_id, String title, String picurl) {
        this.brand_id = brand_id;
        this.title = title;
        this.picurl = picurl;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public String getTitle() {
        return title;
    }

    public String getPicurl() {
        return picurl;
    }
}
