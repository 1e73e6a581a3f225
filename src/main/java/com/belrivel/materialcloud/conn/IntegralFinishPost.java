/*
 * Holds the user, address and product ids for the integral/new_finish_buy request. The parser
 * copies the server message into TOAST and returns that same message when code is 200, otherwise
 * null.
 */
package com.belrivel.materialcloud.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 购买 pay
 */
@HttpInlet("integral/new_finish_buy")
public class IntegralFinishPost extends BaseAsyPost<String> {

    public String user_id;

    public String address_id;

    public String product_id;

    public IntegralFinishPost(AsyCallBack<String> back) {
        super(back);
    }

    @Override
    protected String parser(JSONObject obj) throws Exception {
        TOAST = obj.optString("message");

        // Success is judged only by code 200. The returned text is the message, not any data
        // field.
        return obj.optInt("code") == 200 ? obj.optString("message") : null;
    }
}
