/*
 * Posts user_id and the coupon id to the receive endpoint; on code 200 the callback gets the
 * server message and otherwise null, with the message stored in TOAST either way.
 */
package com.belrivel.materialcloud.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

//领取优惠券
@HttpInlet("coupon/receive")
public class CouponsReceivePost extends BaseAsyPost<String> {

    public String user_id;
    public String id;

    public CouponsReceivePost(AsyCallBack<String> back) {
        super(back);
    }

    @Override
    protected String parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        if (jsonObject.optInt("code") == 200) {
            return jsonObject.optString("message");
        }
        return null;
    }
}
