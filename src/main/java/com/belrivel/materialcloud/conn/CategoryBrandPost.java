/*
 * Loads the brand and specification filter options for a category from "brand/spec_brand" and
 * returns them in one BrandCategoryEntity. Each list holds the server's entries after a synthetic
 * "全部" entry with id "0" that starts selected, so the first item of each list is always a selected
 * catch-all. A non-200 code returns null.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.BrandCategoryEntity;
import com.belrivel.materialcloud.bean.CategoryEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("brand/spec_brand")
public class CategoryBrandPost extends BaseAsyPost<BrandCategoryEntity> {

    public String city= BaseApplication.preferences.readSelectCity();
    public String category_id;

    public CategoryBrandPost(AsyCallBack<BrandCategoryEntity> callBack) {
        super(callBack);
    }

    @Override
    protected BrandCategoryEntity parser(JSONObject jsonObject) throws Exception {
        TOAST=jsonObject.optString("message");
        if (jsonObject.optInt("code")==200){
            JSONObject object=jsonObject.optJSONObject("data");
            BrandCategoryEntity entity=new BrandCategoryEntity();

            JSONArray brandArray=object.optJSONArray("brand");
            // Example: three brands from the server give a brandList of four entries, with id "0"
            // at index 0. An empty array still leaves this one entry.
            CategoryEntity allBrands=new CategoryEntity();
            allBrands.id="0";
            allBrands.title="全部";
            allBrands.isSelect=true;
            entity.brandList.add(allBrands);
            for (int i=0;i<brandArray.length();i++){
                JSONObject jsonObject1=brandArray.optJSONObject(i);
                CategoryEntity bean=new CategoryEntity();
                bean.id=jsonObject1.optString("id");
                bean.title=jsonObject1.optString("title");
                entity.brandList.add(bean);
            }

            JSONArray specifyArray=object.optJSONArray("specify");
            // A separate object from the brand entry, so changing the selection in one list does
            // not touch the other.
            CategoryEntity allSpecs=new CategoryEntity();
            allSpecs.id="0";
            allSpecs.title="全部";
            allSpecs.isSelect=true;
            entity.specifyList.add(allSpecs);
            for (int i=0;i<specifyArray.length();i++){
                JSONObject jsonObject1=specifyArray.optJSONObject(i);
                CategoryEntity bean=new CategoryEntity();
                bean.id=jsonObject1.optString("id");
                bean.title=jsonObject1.optString("title");
                entity.specifyList.add(bean);
            }

            return entity;
        }
        return null;
    }
}
