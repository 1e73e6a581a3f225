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
        String code=null;
        if (o.optInt("code") == 200) {
            JSONObject data = o.optJSONObject("data");
            // This is data.code, separate from the top-level status code checked above. The result
            // is null when the status is not 200.
            code=data.optString("code");
        }
        return code;
    }
}
