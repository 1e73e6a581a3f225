/*
 * Sends order_id and user_id to "order/receive". parser returns the server message when the code
 * is 200 and null otherwise, and stores the message in TOAST every time.
 */
package com.belrivel.materialcloud.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("order/receive")
public class OrderReceivePost extends BaseAsyPost<String> {

    public String order_id;
    public String user_id;

    public OrderReceivePost(AsyCallBack<String> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected String parser(JSONObject jsonObject) throws Exception {
        this.TOAST = jsonObject.optString("message");
        return jsonObject.optInt("code") == 200 ? jsonObject.optString("message") : null;
    }
}
