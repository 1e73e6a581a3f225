/*
 * Fetches one page of brand entries for type and builds a BrandEntity with total, per_page,
 * current_page and one BrandBean per brand (id, title, picurl). Here data itself is the paging
 * object, with the items nested in data.data. A non-200 code yields null.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.bean.BrandEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

//获取品牌信息列表
@HttpInlet("brand/worth_buy")
public class BrandIndexPost extends BaseAsyPost<BrandEntity> {
    public String type;
    public int page;
    public BrandIndexPost(AsyCallBack<BrandEntity> back) {
        super(back);
    }

    @Override
    protected BrandEntity parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        if (jsonObject.optInt("code") == 200) {
            JSONObject data = jsonObject.optJSONObject("data");
            BrandEntity entity = new BrandEntity();
            entity.total = data.optInt("total");
            entity.per_page = data.optInt("per_page");
            entity.current_page = data.optInt("current_page");
            // An empty array gives an entity with paging counters but no beans.
            JSONArray array = data.optJSONArray("data");
            for(int i=0; i<array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                BrandEntity.BrandBean bean = new BrandEntity.BrandBean();
                bean.id = obj.optString("id");
                bean.title = obj.optString("title");
                bean.picurl = obj.optString("picurl");
                entity.beanList.add(bean);
            }
            return entity;
        }
        return null;
    }
}
