/*
 * Purchasable product built on BaseProductEntity, adding sales and favourite flags, limited-time
 * sale fields, banner images, selectable skus and a content text. Both lists start empty rather
 * than null. toString prints these fields together with the inherited id, title, attr, pic and
 * price for debugging.
 */
package com.belrivel.materialcloud.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 代购产品
 */
public class ProductEntity extends BaseProductEntity {

    public String sales;// 已售出
    public String if_collect;// 是否收藏

    // 限时购字段
    public String limit_id;
    public String sku_id;// 可能是属性的id
    /**
     * current_count and buy_count are ints here, while the sale count in sales is a String.
     */
    public int current_count;
    public int buy_count;
    public String unit;

    public List<BannerEntity.BannerBean> beanList = new ArrayList<>();// banner

    public List<ProductSkuEntity> skuList = new ArrayList<>();// 可选属性

    public String content;

    /**
     * Builds a one-line dump; beanList and skuList print through List.toString, so each
     * ProductSkuEntity appears via its own toString. unit is left out.
     */
    @Override
    public String toString() {
        return "ProductEntity{" +
                "content='" + content + '\'' +
                ", sales='" + sales + '\'' +
                ", if_collect='" + if_collect + '\'' +
                ", limit_id='" + limit_id + '\'' +
                ", sku_id='" + sku_id + '\'' +
                ", current_count=" + current_count +
                ", buy_count=" + buy_count +
                ", beanList=" + beanList +
                ", skuList=" + skuList +
                ", id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", attr='" + attr + '\'' +
                ", pic='" + pic + '\'' +
                ", price=" + price +
                '}';
    }
}
