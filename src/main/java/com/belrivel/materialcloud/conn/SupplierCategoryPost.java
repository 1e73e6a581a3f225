/*
 * Fetches supplier categories as a list of CategoryEntity, each with an id and title. On a 200
 * code the list is built from the top-level data array. Any other code returns null, while a 200
 * response with an empty array returns an empty list.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.bean.CategoryEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("supplier/category")
public class SupplierCategoryPost extends BaseAsyPost<List<CategoryEntity>> {
    public SupplierCategoryPost(AsyCallBack<List<CategoryEntity>> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected List<CategoryEntity> parser(JSONObject o) throws Exception {
        TOAST = o.optString("message");
        List<CategoryEntity> list=null;
        if(o.optInt("code")==200){
            list=new ArrayList<>();
            JSONArray data = o.optJSONArray("data");
            CategoryEntity categoryEntity;
            JSONObject jsonObject;
            // Entries are added in array order, so the list order matches the server's.
            for (int i=0;i<data.length();i++){
                jsonObject=data.optJSONObject(i);
                categoryEntity=new CategoryEntity();
                categoryEntity.id=jsonObject.optString("id");
                categoryEntity.title=jsonObject.optString("title");
                list.add(categoryEntity);
            }
        }

        return list;
    }
}
