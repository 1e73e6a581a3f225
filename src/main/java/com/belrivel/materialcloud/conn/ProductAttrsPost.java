/*
 * Fetches a product's attribute groups as a list of GoodMainAttiesEntity, one per element of data,
 * each holding its option names as GoodsAttiesEntity items. parser returns null unless code is
 * 200. With 200 it returns a list, which is empty when data is an empty array.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.bean.GoodMainAttiesEntity;
import com.belrivel.materialcloud.bean.GoodsAttiesEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品属性
 */
@HttpInlet("product/get_attrs")
public class ProductAttrsPost extends BaseAsyPost<List<GoodMainAttiesEntity>> {

    public String product_id,limit_id;

    public ProductAttrsPost(AsyCallBack<List<GoodMainAttiesEntity>> callBack) {
        super(callBack);
    }

    @Override
    protected List<GoodMainAttiesEntity> parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        // Stays null for any code other than 200, so failure can be told apart from a product that
        // has no attributes.
        List<GoodMainAttiesEntity> list = null;
        if (jsonObject.optInt("code") == 200) {
            list = new ArrayList<>();
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject tempJson = jsonArray.optJSONObject(i);
                GoodMainAttiesEntity tempEntity = new GoodMainAttiesEntity();
                tempEntity.title = tempJson.optString("title");
                JSONArray tempArray = tempJson.optJSONArray("value");
                for (int j = 0; j < tempArray.length(); j++) {
                    GoodsAttiesEntity attiesEntity = new GoodsAttiesEntity();
                    attiesEntity.name = tempArray.optString(j);
                    // The first option of each group starts selected, so every non-empty group has
                    // a default choice. For a value array of red and blue, red is selected and
                    // blue is not.
                    if (j == 0) {
                        attiesEntity.isSelected = true;
                    }
                    tempEntity.attiesList.add(attiesEntity);
                }
                list.add(tempEntity);
            }
        }
        return list;
    }
}
