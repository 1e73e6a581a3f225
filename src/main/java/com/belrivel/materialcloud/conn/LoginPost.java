/*
 * Posts mobile and password to login/login. On code 200 the parser returns the user_id found
 * inside data, and otherwise it returns null. The message always goes to TOAST.
 */
package com.belrivel.materialcloud.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("login/login")
public class LoginPost extends BaseAsyPost<String> {

    public String mobile;

    public String password;

    public LoginPost(AsyCallBack<String> back) {
        super(back);

    }

    @Override
    protected String parser(JSONObject obj) throws Exception {
        TOAST = obj.optString("message");
        if (obj.optInt("code") == 200) {
            JSONObject object = obj.optJSONObject("data");
            // The result is only the user id string. Any storing of it is up to the callback.
            return object.optString("user_id");
        }
        return null;
    }
}
