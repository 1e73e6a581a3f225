package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.bean.CategoryProductEntity;
import com.belrivel.materialcloud.bean.ProductEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of products for a category, filtered by brand and spec ids.
 */
@HttpInlet("category/get_product")
public class CategoryProductPost extends BaseAsyPost<CategoryProductEntity> {

    /**
     * Unlike the other category posts, city is not read from preferences, so the caller must set
     * it.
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
                JSONObject object1=jsonArray.optJSONObject(i);
                ProductEntity entity1=new ProductEntity();
                entity1.id=object1.optString("id");
                entity1.title=object1.optString("title");
                // The image comes from the "picurl" key.
                entity1.pic=object1.optString("picurl");
                // optDouble gives NaN when price is missing or not a number.
                entity1.price=object1.optDouble("price");
                entity1.unit=object1.optString("unit");
                entity.entityList.add(entity1);
            }
            return entity;
        }
        return null;
    }
}
