/*
 * Sends a new invitation code to "mine/change_code". parser returns the server message on code 200
 * and null otherwise, and the message is also stored in TOAST.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.base.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("mine/change_code")
public class MineInvitationCodePost extends BaseAsyPost<String> {

    public String user_id;
    public String code;

    public MineInvitationCodePost(AsyCallBack<String> asyCallBack) {
        super(asyCallBack);
        // user_id is preset from the stored uid when the post is built, so callers only set code.
        user_id =  BaseApplication.preferences.readUid();
    }

    @Override
    protected String parser(JSONObject jsonObject) throws Exception {
        this.TOAST = jsonObject.optString("message");
        return jsonObject.optInt("code") == 200 ? jsonObject.optString("message") : null;
    }
}
