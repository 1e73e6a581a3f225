/*
 * Records a user sign-in. The constructor presets user_id from the stored uid, and parser hands
 * back the server message on a 200 code or null otherwise.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.base.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("user_sign/create")
public class SignInPost extends BaseAsyPost<String> {

    public String user_id, time;

    public SignInPost(AsyCallBack<String> asyCallBack) {
        super(asyCallBack);
        // Because user_id is filled here, callers only need to set time, though they may still
        // overwrite user_id.
        this.user_id = BaseApplication.preferences.readUid();
    }

    @Override
    protected String parser(JSONObject o) throws Exception {
        TOAST = o.optString("message");
        if (o.optInt("code") == 200) {
            return o.optString("message");
        }
        return null;
    }
}
