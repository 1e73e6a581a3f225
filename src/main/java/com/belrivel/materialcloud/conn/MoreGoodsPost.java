/*
 * Loads one page of products from "brand/more_product" into a GoodsInfoEntity. The constructor
 * presets city from the stored selected city, and the caller sets category_id, brand_id,
 * specify_id and page. parser copies the paging counters, then maps each product's id, title,
 * picurl and price into a ProductEntity.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.GoodsInfoEntity;
import com.belrivel.materialcloud.bean.ProductEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("brand/more_product")
public class MoreGoodsPost extends BaseAsyPost<GoodsInfoEntity> {

    public String city;
    public String category_id;
    public String brand_id;
    public String specify_id;
    public int page;

    public MoreGoodsPost(AsyCallBack<GoodsInfoEntity> asyCallBack) {
        super(asyCallBack);
        // Because the city is read at construction, a city chosen afterwards is used only if city
        // is reassigned before the request.
        city =  BaseApplication.preferences.readSelectCity();
    }

    @Override
    protected GoodsInfoEntity parser(JSONObject jsonObject) throws Exception {
        this.TOAST = jsonObject.optString("message");
        if (jsonObject.optInt("code") == 200) {
            GoodsInfoEntity entity = new GoodsInfoEntity();
            JSONObject object_data = jsonObject.optJSONObject("data");
            entity.total = object_data.optInt("total");
            entity.current_page = object_data.optInt("current_page");
            entity.per_page = object_data.optInt("per_page");
            JSONArray array = object_data.optJSONArray("data");
            // Unlike the other list posts, a missing or empty "data" array is accepted here and
            // simply leaves entityList empty.
            if (null != array && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject product_json = array.optJSONObject(i);
                    ProductEntity productEntity = new ProductEntity();
                    productEntity.id = product_json.optString("id");
                    productEntity.title = product_json.optString("title");
                    // The image arrives under "picurl" but is stored in pic.
                    productEntity.pic = product_json.optString("picurl");
                    // price is a double; optDouble gives NaN when the key is missing or not
                    // numeric.
                    productEntity.price = product_json.optDouble("price");
                    entity.entityList.add(productEntity);
                }
            }
            return entity;
        } else return null;
    }
}
