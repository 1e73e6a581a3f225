/*
 * Posts order_id to "order/arrive_pay". The server message is returned on code 200 and null on any
 * other code, and TOAST keeps the message in both cases.
 */
package com.belrivel.materialcloud.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("order/arrive_pay")
public class OrderPayPost extends BaseAsyPost<String> {

    public String order_id;

    public OrderPayPost(AsyCallBack<String> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected String parser(JSONObject jsonObject) throws Exception {
        this.TOAST = jsonObject.optString("message");
        return jsonObject.optInt("code") == 200 ? jsonObject.optString("message") : null;
    }
}
