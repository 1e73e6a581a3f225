/*
 * Changes a user's password from old_pwd to new_pwd. parser puts the server message in TOAST and
 * returns it on code 200, or null on any other code.
 */
package com.belrivel.materialcloud.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 修改密码
 */
@HttpInlet("login/reset_pwd")
public class ResetPwdPost extends BaseAsyPost<String> {
    public String user_id, old_pwd, new_pwd;

    public ResetPwdPost(AsyCallBack<String> callBack) {
        super(callBack);
    }

    @Override
    protected String parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        return jsonObject.optInt("code") == 200 ? jsonObject.optString("message") : null;
    }
}
