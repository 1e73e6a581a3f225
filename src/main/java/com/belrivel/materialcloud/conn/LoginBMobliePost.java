/*
 * Sends a mobile number, verification code and user id to login/bind_mobile. The parser returns
 * the server message on code 200 and null otherwise, and TOAST always gets the message.
 */
package com.belrivel.materialcloud.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("login/bind_mobile")
public class LoginBMobliePost extends BaseAsyPost<String> {

    public String mobile;//手机号

    public String code;//验证码

    public String user_id;//用户id

    public LoginBMobliePost(AsyCallBack<String> back) {
        super(back);
    }

    @Override
    protected String parser(JSONObject obj) throws Exception {
        TOAST = obj.optString("message");
        return obj.optInt("code") == 200 ? obj.optString("message") : null;
    }

}
