/*
 * Posts user_id and page to the coupon index endpoint and turns a code-200 reply into one page of
 * coupons with its paging counters. The server message goes into TOAST first, and any other code
 * returns null.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.bean.CouponsListEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

//领券中心优惠券列表
@HttpInlet("coupon/index")
public class CouponListPost extends BaseAsyPost<CouponsListEntity> {

    public String user_id;
    public int page;

    public CouponListPost(AsyCallBack<CouponsListEntity> back) {
        super(back);
    }

    @Override
    protected CouponsListEntity parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        if (jsonObject.optInt("code") == 200) {
            JSONObject data = jsonObject.optJSONObject("data");
            CouponsListEntity entity = new CouponsListEntity();
            // The paging fields let the caller tell how many pages exist; for example, total 25
            // with per_page 10 spans three pages.
            entity.total = data.optInt("total");
            entity.per_page = data.optInt("per_page");
            entity.current_page = data.optInt("current_page");
            // The coupons sit in a second data array nested inside data, beside the paging fields;
            // an empty array leaves beanList empty.
            JSONArray array = data.optJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                CouponsListEntity.ConuponsListBean bean = new CouponsListEntity.ConuponsListBean();
                bean.id = obj.optString("id");
                bean.title = obj.optString("title");
                bean.small_money = obj.optString("small_money");
                bean.big_money = obj.optString("big_money");
                // end_time is a unix time in seconds
                bean.end_time = obj.optString("end_time");
                // number and rceive_num are read as ints, and optInt yields 0 when a key is
                // missing or not numeric.
                bean.number = obj.optInt("number");
                bean.rceive_num = obj.optInt("rceive_num");
                // "1" when this user already holds the coupon
                bean.has = obj.optString("has");
                entity.beanList.add(bean);
            }
            return entity;
        }
        return null;
    }
}
