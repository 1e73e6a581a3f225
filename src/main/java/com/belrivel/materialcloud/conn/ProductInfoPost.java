/*
 * Loads brand-hall products grouped by category. Each element of data becomes a ProductInfoEntity
 * whose goodList holds ProductEntity items, and each product's sku array fills its skuList. The
 * city field defaults to the city stored in preferences. parser returns null unless code is 200.
 * With 200 it returns a list, empty when data is missing or empty, and logs the list's size.
 */
package com.belrivel.materialcloud.conn;

import android.util.Log;

import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.ProductEntity;
import com.belrivel.materialcloud.bean.ProductInfoEntity;
import com.belrivel.materialcloud.bean.ProductSkuEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 品牌馆商品
 */
@HttpInlet("brand/brand_products")
public class ProductInfoPost extends BaseAsyPost<List<ProductInfoEntity>> {
    /**
     * city is read from BaseApplication.preferences when the object is created, so a later change
     * to the stored city does not reach an existing request object. brand_id and category_id start
     * null.
     */
    public String brand_id, category_id, city = BaseApplication.preferences.readSelectCity();

    public ProductInfoPost(AsyCallBack<List<ProductInfoEntity>> callBack) {
        super(callBack);
    }

    @Override
    protected List<ProductInfoEntity> parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        List<ProductInfoEntity> data = null;
        if (jsonObject.optInt("code") == 200) {
            data = new ArrayList<>();
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            if (jsonArray != null && jsonArray.length() > 0) {

                // Categories are added in response order, so each list index matches the data
                // array index.
                for (int i = 0; i < jsonArray.length(); i++) { //多品牌分类
                    JSONObject type_json = jsonArray.optJSONObject(i);
                    ProductInfoEntity entity = new ProductInfoEntity();
                    entity.id = type_json.optString("id");
                    entity.title = type_json.optString("title");

                    JSONArray productArray = type_json.optJSONArray("product");//每品牌分类的品牌商品
                    // Each nesting level is checked for null and length. A category with no
                    // product array still appears with an empty goodList, and a product with no
                    // sku array keeps an empty skuList.
                    if (productArray != null && productArray.length() > 0) {

                        for (int j = 0; j < productArray.length(); j++) {
                            JSONObject product_json = productArray.optJSONObject(j);

                            ProductEntity brandBean = new ProductEntity();
                            brandBean.id = product_json.optString("id");
                            brandBean.title = product_json.optString("title");
                            brandBean.pic = product_json.optString("picurl");
                            brandBean.price = product_json.optDouble("price");
                            JSONArray skuArray = product_json.optJSONArray("sku");//每品牌商品的规格
                            if (skuArray != null && skuArray.length() > 0) {
                                for (int k = 0; k < skuArray.length(); k++) {
                                    JSONObject sku_json = skuArray.optJSONObject(k);
                                    ProductSkuEntity skuEntity=new ProductSkuEntity();
                                    skuEntity.id = sku_json.optString("id");
                                    skuEntity.price=sku_json.optDouble("price");
                                    skuEntity.number=sku_json.optInt("number");
                                    skuEntity.sales=sku_json.optString("sales");

                                    JSONObject attri_json = sku_json.optJSONObject("attr");
                                    Iterator iterator = attri_json.keys();
                                    // For attr {color: red, size: L}, eitcar becomes red,L, and
                                    // attr gains color:red size:L with a trailing space. The comma
                                    // is added only while more keys remain.
                                    StringBuffer stringBuffer=new StringBuffer();
                                    while (iterator.hasNext()) {
                                        String key = iterator.next().toString();
                                        stringBuffer.append(attri_json.optString(key));

                                        if(iterator.hasNext()){
                                            stringBuffer.append(",");
                                        }
                                        skuEntity.attr += key + ":" + attri_json.optString(key) + " ";
                                    }
                                    skuEntity.eitcar= stringBuffer.toString();
                                    brandBean.skuList.add(skuEntity);
                                }
                            }
                            entity.goodList.add(brandBean);
                        }
                    }
                    data.add(entity);
                }
            }
            // Logs the list size under tag sss at error level on every response with code 200.
            Log.e("sss", data.size() + "");
        }
        return data;
    }
}
