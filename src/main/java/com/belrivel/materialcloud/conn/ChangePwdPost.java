/*
 * Parses the reply of "login/change_pwd" for a mobile, password and code set by the caller. It
 * returns the server message on code 200 and null otherwise, and copies the message to TOAST in
 * both cases.
 */
package com.belrivel.materialcloud.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("login/change_pwd")
public class ChangePwdPost extends BaseAsyPost<String> {

    public String mobile;
    public String password;
    public String code;

    public ChangePwdPost(AsyCallBack<String> callBack) {
        super(callBack);
    }

    @Override
    protected String parser(JSONObject jsonObject) throws Exception {
        TOAST=jsonObject.optString("message");
        if (jsonObject.optInt("code")==200)
        return jsonObject.optString("message");
        return null;
    }
}
