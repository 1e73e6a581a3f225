/*
 * Request class for the integral/exchange endpoint; its parser turns the JSON reply into an
 * IntegralExchangeEntity. The reply nests the paging counters in the data object and the item
 * array under a second data key inside it. Only code 200 yields an entity; any other code yields
 * null.
 */
package com.belrivel.materialcloud.bean;

import com.belrivel.materialcloud.conn.BaseAsyPost;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能：积分兑换记录
 */
@HttpInlet("integral/exchange")
public class IntegralExchangePost extends BaseAsyPost<IntegralExchangeEntity> {
    public String user_id;
    public int page;

    public IntegralExchangePost(AsyCallBack<IntegralExchangeEntity> back) {
        super(back);
    }

    @Override
    protected IntegralExchangeEntity parser(JSONObject o) throws Exception {
        // TOAST takes the message before the code check, so it is set on failures as well.
        TOAST = o.optString("message");
        if (o.optInt("code") == 200) {
            IntegralExchangeEntity entity = new IntegralExchangeEntity();
            JSONObject obj = o.optJSONObject("data");
            entity.total = obj.optInt("total");
            entity.per_page = obj.optInt("per_page");
            entity.current_page = obj.optInt("current_page");

            // Example:
            // {"code":200,"data":{"total":3,"per_page":10,"current_page":1,"data":[{...}]}} gives
            // total 3 and one bean. A missing or empty array leaves the list empty.
            JSONArray array = obj.optJSONArray("data");
            if (array != null && array.length() > 0) {

                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    IntegralExchangeEntity.IntegralExchangeBean bean = new IntegralExchangeEntity.IntegralExchangeBean();
                    // optString and optInt fall back to an empty string and 0 for missing keys.
                    bean.id = object.optString("id");
                    bean.order_code = object.optString("order_code");
                    bean.pic = object.optString("pic");
                    bean.title = object.optString("title");
                    bean.integral = object.optInt("integral");
                    bean.type = object.optString("type");
                    bean.create_time = object.optString("create_time");

                    entity.list.add(bean);
                }
            }
            return entity;
        }
        return null;
    }
}
