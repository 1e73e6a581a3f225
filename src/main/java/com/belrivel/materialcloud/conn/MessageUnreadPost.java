/*
 * Asks mine/unread_message about the user's unread messages. On code 200 it returns the is_read
 * string from data, and otherwise it returns null.
 */
package com.belrivel.materialcloud.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 未读消息数量
 */
@HttpInlet("mine/unread_message")
public class MessageUnreadPost extends BaseAsyPost<String> {

    public String user_id;//用户id

    public MessageUnreadPost(AsyCallBack<String> back) {
        super(back);
    }

    @Override
    protected String parser(JSONObject obj) throws Exception {
        TOAST = obj.optString("message");
        // is_read is returned as raw text. Callers decide how to interpret it.
        return obj.optInt("code") == 200 ? obj.optJSONObject("data").optString("is_read") : null;
    }
}
