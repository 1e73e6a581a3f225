/*
 * Registers a user from the mobile, password, code, username and invite_code fields. On code 200
 * parser returns data.id as the new user's id, otherwise null. TOAST is set from the message in
 * both cases.
 */
package com.belrivel.materialcloud.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 注册接口
 */
@HttpInlet("login/register")
public class RegisterPost extends BaseAsyPost<String> {

    public String mobile,password,code,username,invite_code;

    public RegisterPost(AsyCallBack<String> callBack) {
        super(callBack);
    }

    @Override
    protected String parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        String userId = null;
        if (jsonObject.optInt("code") == 200) {
            JSONObject data = jsonObject.optJSONObject("data");
            userId = data.optString("id");
        }
        return userId;
    }
}
