/*
 * Turns a brand search response into a BrandEntity holding paging counts and one BrandBean per
 * result row. The caller fills title, user_id and page, and parser reads the status code and
 * message. Only a code of 200 yields an entity, so callers get null for every other status.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.bean.BrandEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("search/brand")
public class SearchBrandPost extends BaseAsyPost<BrandEntity> {
    public String title, user_id;
    public int page;

    public SearchBrandPost(AsyCallBack<BrandEntity> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected BrandEntity parser(JSONObject o) throws Exception {
        // The message is stored in TOAST before the status check, so it is set on failure as well
        // as on success.
        TOAST = o.optString("message");
        BrandEntity brandEntity=null;
        if (o.optInt("code") == 200) {
            brandEntity=new BrandEntity();
            JSONObject jsonObject = o.optJSONObject("data");
            BrandEntity.BrandBean brandBean = null;
            brandEntity.total = jsonObject.optInt("total");
            brandEntity.current_page = jsonObject.optInt("current_page");
            brandEntity.per_page = jsonObject.optInt("per_page");
            JSONArray data = jsonObject.optJSONArray("data");
            // Each row becomes a fresh BrandBean appended in server order; missing id, title or
            // picurl keys come back as empty strings from optString.
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.optJSONObject(i);
                brandBean=new BrandEntity.BrandBean();
                brandBean.id=item.optString("id");
                brandBean.title=item.optString("title");
                brandBean.picurl=item.optString("picurl");
                brandEntity.beanList.add(brandBean);
            }
        }
        return brandEntity;
    }
}
