/*
 * Parses one page of products for a category from "category/get_product", using the page,
 * brand_id, specify_id and category_id values the caller sets. The paging counts come from the
 * "data" object, and each product comes from the nested "data" array into entityList in server
 * order. A non-200 code returns null.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.bean.CategoryProductEntity;
import com.belrivel.materialcloud.bean.ProductEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("category/get_product")
public class CategoryProductPost extends BaseAsyPost<CategoryProductEntity> {

    /**
     * Has no initializer, so it stays null until the caller assigns it.
     */
    public String city;
    public int page;
    public String brand_id;
    public String specify_id;
    public String category_id;

    public CategoryProductPost(AsyCallBack<CategoryProductEntity> callBack) {
        super(callBack);
    }

    @Override
    protected CategoryProductEntity parser(JSONObject jsonObject) throws Exception {
        TOAST=jsonObject.optString("message");
        if (jsonObject.optInt("code")==200){
            CategoryProductEntity entity=new CategoryProductEntity();
            JSONObject object=jsonObject.optJSONObject("data");
            entity.total=object.optInt("total");
            entity.current_page=object.optInt("current_page");
            entity.per_page=object.optInt("per_page");
            JSONArray jsonArray=object.optJSONArray("data");
            for (int i=0;i<jsonArray.length();i++){
                JSONObject item=jsonArray.optJSONObject(i);
                ProductEntity product=new ProductEntity();
                product.id=item.optString("id");
                product.title=item.optString("title");
                // The server key "picurl" is stored under pic.
                product.pic=item.optString("picurl");
                // optDouble yields NaN, not 0, when price is missing or not a number.
                product.price=item.optDouble("price");
                product.unit=item.optString("unit");
                entity.entityList.add(product);
            }
            return entity;
        }
        return null;
    }
}
