/*
 * Loads category titles from "category/get_new_category" and returns them as a list of
 * CategoryEntity with only id and title filled. The city is taken from the stored selected city
 * when the object is built, and category_id stays 0 unless the caller sets it. A non-200 code
 * returns null, while a 200 reply with an empty array returns an empty list.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.CategoryEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分类接口
 */
@HttpInlet("category/get_new_category")
public class CateGoryPost extends BaseAsyPost<List<CategoryEntity>> {

    public String city= BaseApplication.preferences.readSelectCity();

    public int category_id;

    public CateGoryPost(AsyCallBack<List<CategoryEntity>> callBack) {
        super(callBack);
    }

    @Override
    protected List<CategoryEntity> parser(JSONObject jsonObject) throws Exception {
        TOAST=jsonObject.optString("message");
        if (jsonObject.optInt("code")==200){
            List<CategoryEntity> list=new ArrayList<>();
            JSONArray jsonArray=jsonObject.optJSONArray("data");
            for (int i=0;i<jsonArray.length();i++){
                JSONObject jsonObject1=jsonArray.optJSONObject(i);
                CategoryEntity bean=new CategoryEntity();
                bean.id=jsonObject1.optString("id");
                bean.title=jsonObject1.optString("title");
                // Items keep the server's order.
                list.add(bean);
            }

            return list;
        }
        return null;
    }
}
