package com.belrivel.materialcloud.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("login/get_code")
public class VerificationCodePost extends BaseAsyPost<String> {
    public String mobile, type;

    public VerificationCodePost(AsyCallBack<String> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected String parser(JSONObject o) throws Exception {
        TOAST = o.optString("message");
        String sentTo=null;
        if (o.optInt("code") == 200) {
            // The code goes to the phone alone and the server checks it; the result is the mobile
            // it was sent to, and null when the status is not 200.
            sentTo=mobile;
        }
        return sentTo;
    }
}
