/*
 * A category with its id, title and the products listed under it; goodList starts empty.
 */
package com.belrivel.materialcloud.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类-产品
 */
public class ProductInfoEntity {
    public String id;
    public String title;

    public List<ProductEntity> goodList = new ArrayList<>();
}
