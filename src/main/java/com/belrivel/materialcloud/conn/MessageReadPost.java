/*
 * Marks a message as read through mine/message_read. The parser returns the server message on code
 * 200 and null otherwise.
 */
package com.belrivel.materialcloud.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * message_read
 */
@HttpInlet("mine/message_read")
public class MessageReadPost extends BaseAsyPost<String> {

    public String message_id;

    public MessageReadPost(AsyCallBack<String> back) {
        super(back);
    }

    @Override
    protected String parser(JSONObject obj) throws Exception {
        TOAST = obj.optString("message");
        return obj.optInt("code") == 200 ? obj.optString("message") : null;
    }
}
