/*
 * Loads a product detail into a ProductEntity. It fills the basic fields, builds a banner list
 * from picarr and, when product_sku exists, adds one ProductSkuEntity per SKU with its attribute
 * list. The raw response is logged as JSON before parsing. parser returns null unless code is 200.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.bean.BannerEntity;
import com.belrivel.materialcloud.bean.ProductAttrEntity;
import com.belrivel.materialcloud.bean.ProductEntity;
import com.belrivel.materialcloud.bean.ProductSkuEntity;
import com.orhanobut.logger.Logger;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品详情
 */
@HttpInlet("product/index")
public class ProductIndexPost extends BaseAsyPost<ProductEntity> {

    public String user_id, product_id,sku_id;

    public ProductIndexPost(AsyCallBack<ProductEntity> callBack) {
        super(callBack);
    }

    @Override
    protected ProductEntity parser(JSONObject jsonObject) throws Exception {
        // Logs the whole response, non-200 replies included, before TOAST is set.
        Logger.json(jsonObject.toString());
        TOAST = jsonObject.optString("message");
        ProductEntity entity = null;
        if (jsonObject.optInt("code") == 200) {
            JSONObject data = jsonObject.optJSONObject("data");
            entity = new ProductEntity();
            entity.id = data.optString("id");
            entity.title = data.optString("title");
            entity.pic = data.optString("picurl");
            entity.unit = data.optString("unit");
            JSONArray jsonArrayTemp = data.optJSONArray("picarr");
            // Each picarr URL string is wrapped in a BannerBean with only picurl set.
            for (int i = 0; i < jsonArrayTemp.length(); i++) {
                BannerEntity.BannerBean bean = new BannerEntity.BannerBean();
                bean.picurl = jsonArrayTemp.getString(i);
                entity.beanList.add(bean);
            }
            entity.content = data.optString("content");
            // This is the product-level price. Each SKU in skuList carries its own price.
            entity.price = data.optDouble("price");
            entity.sales = data.optString("sales");
            entity.if_collect = data.optString("if_collect");//1为已关注
            entity.limit_id = data.optString("limit_id");
            entity.sku_id=data.optString("sku_id");
            entity.current_count=data.optInt("current_count");

            // has() guards the SKU loop, so a product without product_sku gets an empty skuList.
            if (data.has("product_sku")) {
                JSONArray skuArray = data.optJSONArray("product_sku");
                for (int j = 0; j < skuArray.length(); j++) {
                    JSONObject skujson = skuArray.optJSONObject(j);
                    ProductSkuEntity entity_sku = new ProductSkuEntity();
                    entity_sku.id = skujson.optString("id");
                    entity_sku.price = skujson.optDouble("price");
                    entity_sku.pic = skujson.optString("picurl");
                    entity_sku.number = skujson.optInt("number");
                    entity_sku.unit = skujson.optString("unit");
                    JSONArray attr_array = skujson.optJSONArray("attr");
                    // attr joins the SKU's attribute values with no separator, so red and L give
                    // redL. The separate title and value pairs stay available in attrList.
                    StringBuffer attr_temp=new StringBuffer();

                    for (int k = 0; k < attr_array.length(); k++) {
                        JSONObject attr_json = attr_array.optJSONObject(k);
                        ProductAttrEntity attr_entity = new ProductAttrEntity();
                        attr_entity.title = attr_json.optString("title");
                        attr_entity.value = attr_json.optString("value");
                        attr_temp.append(attr_entity.value);
                        entity_sku.attrList.add(attr_entity);
                    }
                    entity_sku.attr=attr_temp.toString();
                    entity.skuList.add(entity_sku);
                }
            }
        }
        return entity;
    }
}
