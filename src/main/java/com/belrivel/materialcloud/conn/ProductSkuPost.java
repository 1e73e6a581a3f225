/*
 * Looks up the price, picture and number of one product variant given product_id and attr, and
 * returns them in a ProductEntity. parser returns null unless code is 200.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.bean.ProductEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 商品规格的价格和数量
 */
@HttpInlet("product/get_sku")
public class ProductSkuPost extends BaseAsyPost<ProductEntity> {

    public String product_id;
    public String attr;

    public ProductSkuPost(AsyCallBack<ProductEntity> callBack) {
        super(callBack);
    }

    @Override
    protected ProductEntity parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        ProductEntity skuEntity = null;
        if (jsonObject.optInt("code") == 200) {
            skuEntity = new ProductEntity();
            JSONObject data = jsonObject.optJSONObject("data");
            skuEntity.id = data.optString("id");
            skuEntity.price = data.optDouble("price");
            skuEntity.pic = data.optString("picurl");
            // The response's number is stored in current_count, since ProductEntity is reused to
            // hold the variant.
            skuEntity.current_count=data.optInt("number");
        }
        return skuEntity;
    }
}
