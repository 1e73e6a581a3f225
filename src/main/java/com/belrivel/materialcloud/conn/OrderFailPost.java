/*
 * Posts order_id to "order/fail". The parser returns the server message for code 200 and null
 * otherwise, and the message always lands in TOAST.
 */
package com.belrivel.materialcloud.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("order/fail")
public class OrderFailPost extends BaseAsyPost<String> {

    public String order_id;

    public OrderFailPost(AsyCallBack<String> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected String parser(JSONObject jsonObject) throws Exception {
        this.TOAST = jsonObject.optString("message");
        return jsonObject.optInt("code") == 200 ? jsonObject.optString("message") : null;
    }
}
