/*
 * Turns the paged response of the "mine/coupons" inlet into a CouponsEntity for the AsyCallBack
 * given to the constructor. parser copies the page counters and, for each coupon, its two amounts
 * and end time. It labels every coupon with this object's status field rather than with a value
 * read from the response.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.bean.CouponsEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("mine/coupons")
public class MineCouponsPost extends BaseAsyPost<CouponsEntity> {

    public String user_id;
    public int page;
    public int status;

    public MineCouponsPost(AsyCallBack<CouponsEntity> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected CouponsEntity parser(JSONObject jsonObject) throws Exception {
        // TOAST takes the message before the code check, so it is kept on success and on failure
        // alike; any code other than 200 makes parser return null.
        this.TOAST = jsonObject.optString("message");
        if (jsonObject.optInt("code") == 200) {
            JSONObject data = jsonObject.optJSONObject("data");
            CouponsEntity entity = new CouponsEntity();
            entity.total = data.optInt("total");
            entity.per_page = data.optInt("per_page");
            entity.current_page = data.optInt("current_page");
            JSONArray array_list = data.optJSONArray("data");
            for (int i = 0; i < array_list.length(); i++) {
                JSONObject object = array_list.optJSONObject(i);
                CouponsEntity.ConuponsBean bean = new CouponsEntity.ConuponsBean();
                // optInt gives 0 for a missing or non-numeric amount.
                bean.big_money = object.optInt("big_money");
                bean.small_money = object.optInt("small_money");
                bean.end_time = object.optString("end_time");
                // state is copied from the request's status field, so status must be set on this
                // post before the response arrives, or every bean gets 0.
                bean.state = status;
                entity.beanList.add(bean);
            }
            return entity;
        } else {
            return null;
        }
    }
}
