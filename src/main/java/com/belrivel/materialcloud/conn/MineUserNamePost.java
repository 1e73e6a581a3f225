/*
 * Submits username for user_id to "mine/change_username". Code 200 returns the server's message,
 * any other code returns null, and TOAST holds the message either way.
 */
package com.belrivel.materialcloud.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("mine/change_username")
public class MineUserNamePost extends BaseAsyPost<String> {

    public String user_id;
    public String username;

    public MineUserNamePost(AsyCallBack<String> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected String parser(JSONObject jsonObject) throws Exception {
        this.TOAST = jsonObject.optString("message");
        return jsonObject.optInt("code") == 200 ? jsonObject.optString("message") : null;
    }
}
