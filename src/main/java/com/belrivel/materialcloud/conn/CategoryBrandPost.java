package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.BrandCategoryEntity;
import com.belrivel.materialcloud.bean.CategoryEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Brand and spec filters for a category; each list gets a leading synthetic entry.
 */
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

            JSONArray array1=object.optJSONArray("brand");
            // A preselected entry with id "0" goes first, so server brands start at index 1 and
            // the filter defaults to this entry.
            CategoryEntity bean1=new CategoryEntity();
            bean1.id="0";
            bean1.title="全部";
            bean1.isSelect=true;
            entity.brandList.add(bean1);
            for (int i=0;i<array1.length();i++){
                JSONObject jsonObject1=array1.optJSONObject(i);
                CategoryEntity bean=new CategoryEntity();
                bean.id=jsonObject1.optString("id");
                bean.title=jsonObject1.optString("title");
                entity.brandList.add(bean);
            }

            JSONArray array2=object.optJSONArray("specify");
            // Specs get the same preselected id "0" entry at index 0, ahead of the server specs.
            CategoryEntity bean2=new CategoryEntity();
            bean2.id="0";
            bean2.title="全部";
            bean2.isSelect=true;
            entity.specifyList.add(bean2);
            for (int i=0;i<array2.length();i++){
                JSONObject jsonObject1=array2.optJSONObject(i);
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
