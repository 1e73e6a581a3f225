/*
 * Sends feedback text with its type and user; parser returns the server message on a 200 code and
 * null otherwise, and sets TOAST from the message in both cases.
 */
package com.belrivel.materialcloud.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("mine/submit_feedback")
public class SubmitFeedBackPost extends BaseAsyPost<String> {
    public String user_id, type_id, content;

    public SubmitFeedBackPost(AsyCallBack<String> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected String parser(JSONObject o) throws Exception {
        TOAST = o.optString("message");
        if(o.optInt("code")==200)
            return o.optString("message");
        return null;
    }
}
