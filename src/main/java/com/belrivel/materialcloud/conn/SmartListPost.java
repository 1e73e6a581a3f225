/*
 * Loads one page of smart-list products into a SmartEntity holding paging numbers and SmartBean
 * rows. Unlike most sibling posts, a 200 response with no data object still returns an empty
 * SmartEntity instead of null; its total, per_page and current_page are then left unset. Any other
 * code returns null.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.bean.SmartEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("quick_order/smart_list")
public class SmartListPost extends BaseAsyPost<SmartEntity> {
    public int page;

    public SmartListPost(AsyCallBack<SmartEntity> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected SmartEntity parser(JSONObject o) throws Exception {
        TOAST = o.optString("message");
        SmartEntity smartEntity=null;
        if (o.optInt("code") == 200) {
            JSONObject entity_json = o.optJSONObject("data");
            smartEntity=new SmartEntity();
            // This null check is what lets a 200 response without data produce an empty entity.
            if (entity_json != null) {
                smartEntity.total = entity_json.optInt("total");
                smartEntity.per_page=entity_json.optInt("per_page");
                smartEntity.current_page=entity_json.optInt("current_page");
                JSONArray array = entity_json.optJSONArray("data");
                // The length check only skips the loop, so an empty array leaves beanList empty
                // either way.
                if (array.length() > 0) {
                    SmartEntity.SmartBean smartBean;
                    JSONObject data;
                    for (int i = 0; i < array.length(); i++) {
                        data=array.optJSONObject(i);
                        smartBean=new SmartEntity.SmartBean();
                        smartBean.id=data.optString("id");
                        smartBean.title=data.optString("title");
                        smartBean.picurl=data.optString("picurl");
                        smartBean.unit=data.optString("unit");
                        // price comes from optDouble, so a missing value is stored as NaN.
                        smartBean.price=data.optDouble("price");
                        smartEntity.beanList.add(smartBean);
                    }
                }
            }
        }
        return smartEntity;
    }
}
