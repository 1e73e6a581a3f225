/*
 * Asks for the current user's type. The constructor presets user_id from the stored uid, and
 * parser returns the top-level user_type string on a 200 code or null otherwise.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.base.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 获取用户类型
 */
@HttpInlet("mine/user_type")
public class UserTypePost extends BaseAsyPost<String> {
    public String user_id;

    public UserTypePost(AsyCallBack<String> asyCallBack) {
        super(asyCallBack);
        this.user_id=BaseApplication.preferences.readUid();
    }

    @Override
    protected String parser(JSONObject o) throws Exception {
        TOAST = o.optString("message");
        if (o.optInt("code") == 200) {
            // user_type is read from the root object, not from a data wrapper, and is an empty
            // string if absent.
            return o.optString("user_type");
        }
        return null;
    }
}
