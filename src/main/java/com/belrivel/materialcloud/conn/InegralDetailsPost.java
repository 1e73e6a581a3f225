/*
 * Fetches one page of a user's points history, sending user_id, page and the tab type, and builds
 * an entity with paging counters and one bean per record. On code 200 every record keeps its
 * fields as strings; other codes return null after the message lands in TOAST.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.bean.InegralDetailEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

//积分明细, type 为标签位置
@HttpInlet("integral/details")
public class InegralDetailsPost extends BaseAsyPost<InegralDetailEntity> {

    public String user_id;
    public int page;
    public int type;

    public InegralDetailsPost(AsyCallBack<InegralDetailEntity> back) {
        super(back);
    }

    @Override
    protected InegralDetailEntity parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        if (jsonObject.optInt("code") == 200) {
            JSONObject data = jsonObject.optJSONObject("data");
            InegralDetailEntity entity = new InegralDetailEntity();
            entity.total = data.optInt("total");
            entity.per_page = data.optInt("per_page");
            entity.current_page = data.optInt("current_page");
            // Records sit in the data array nested inside data, next to total, per_page and
            // current_page; an empty page leaves beanList empty.
            JSONArray array = data.optJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                InegralDetailEntity.InegralDetailBean bean = new InegralDetailEntity.InegralDetailBean();
                bean.title = obj.optString("title");
                bean.type = obj.optString("type");
                // integral_change stays text, so a sign or decimal in the reply reaches the screen
                // unchanged.
                bean.integral_change = obj.optString("integral_change");
                bean.create_time = obj.optString("create_time");
                entity.beanList.add(bean);
            }
            return entity;
        }
        return null;
    }
}
