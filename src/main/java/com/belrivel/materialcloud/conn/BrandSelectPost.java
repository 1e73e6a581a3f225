/*
 * Loads brand categories for the selected city. Each element of data becomes a BrandSelectEntity,
 * and its nested brand array fills beanList with BrandBean entries. city is taken from stored
 * preferences at construction. A non-200 reply gives null; missing or empty arrays are skipped, so
 * a 200 reply always yields a list, possibly empty.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.BrandSelectEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//关注页面
@HttpInlet("brand/brand_index")
public class BrandSelectPost extends BaseAsyPost<List<BrandSelectEntity>> {
    public String city;

    public BrandSelectPost(AsyCallBack<List<BrandSelectEntity>> back) {
        super(back);
        city = BaseApplication.preferences.readSelectCity();
    }

    @Override
    protected List<BrandSelectEntity> parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        if (jsonObject.optInt("code") == 200) {

            List<BrandSelectEntity> entityList = new ArrayList<>();
            JSONArray typeArray = jsonObject.optJSONArray("data");
            // A null or empty data array leaves the list empty rather than failing.
            if (typeArray != null && typeArray.length() > 0) {
                for (int i = 0; i < typeArray.length(); i++) {
                    JSONObject typeObject = typeArray.optJSONObject(i);
                    BrandSelectEntity typeBean = new BrandSelectEntity();
                    typeBean.id = typeObject.optString("id");
                    typeBean.title = typeObject.optString("title");
                    JSONArray brandArray = typeObject.optJSONArray("brand");
                    // A category without brands is still added, with an empty beanList.
                    if (brandArray != null && brandArray.length() > 0) {
                        for (int j = 0; j < brandArray.length(); j++) {
                            JSONObject brandObject = brandArray.optJSONObject(j);
                            BrandSelectEntity.BrandBean brandBean = new BrandSelectEntity.BrandBean();
                            brandBean.id = brandObject.optString("id");
                            // Every brand starts unselected; isSelect is client-side state and is
                            // not read from the reply.
                            brandBean.isSelect = false;
                            brandBean.title = brandObject.optString("title");
                            typeBean.beanList.add(brandBean);
                        }
                    }
                    entityList.add(typeBean);
                }
            }

            return entityList;
        }
        return null;
    }
}
