/*
 * Runs a product search and maps one page of results into a SearchProductEntity of
 * BaseProductEntity items, plus total, per_page and current_page. The constructor fills city from
 * the stored selected city, so a post built here carries that city unless the caller overwrites
 * the field. parser returns null for any code other than 200.
 */
package com.belrivel.materialcloud.conn;

import android.util.Log;

import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.BaseProductEntity;
import com.belrivel.materialcloud.bean.SearchProductEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("search/product")
public class SearchProductPost extends BaseAsyPost<SearchProductEntity> {
    public String title, user_id,city;
    public int page;

    public SearchProductPost(AsyCallBack<SearchProductEntity> asyCallBack) {
        super(asyCallBack);
        // City is read once, at construction, so a selection changed later does not reach a post
        // that was already built.
        city=BaseApplication.preferences.readSelectCity();
    }

    @Override
    protected SearchProductEntity parser(JSONObject o) throws Exception {
        TOAST = o.optString("message");
        SearchProductEntity searchProductEntity = null;
        if (o.optInt("code") == 200) {
            searchProductEntity = new SearchProductEntity();
            // Logs this request's title, user_id and city at info level, and only for successful
            // responses.
            Log.i("YFC:", String.format("%s %s %s", title, user_id, city));
            JSONObject jsonObject = o.optJSONObject("data");
            BaseProductEntity baseProductEntity = null;
            searchProductEntity.total = jsonObject.optInt("total");
            searchProductEntity.per_page = jsonObject.optInt("per_page");
            searchProductEntity.current_page = jsonObject.optInt("current_page");
            JSONArray data = jsonObject.optJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.optJSONObject(i);
                baseProductEntity=new BaseProductEntity();
                baseProductEntity.id=item.optString("id");
                baseProductEntity.title=item.optString("title");
                baseProductEntity.pic=item.optString("picurl");
                // optDouble gives NaN when price is absent or not a number, and that NaN is stored
                // as is; note also that the JSON key picurl above lands in the field pic.
                baseProductEntity.price=item.optDouble("price");
                baseProductEntity.unit=item.optString("unit");
                searchProductEntity.entityList.add(baseProductEntity);
            }
        }
        return searchProductEntity;
    }
}
