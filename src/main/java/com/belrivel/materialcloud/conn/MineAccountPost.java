/*
 * Reads the user's account assets from mine/my_account. On code 200 it returns data.assets as a
 * string, and otherwise it returns null.
 */
package com.belrivel.materialcloud.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 我的账户资产
 */
@HttpInlet("mine/my_account")
public class MineAccountPost extends BaseAsyPost<String> {

    public String user_id;

    public MineAccountPost(AsyCallBack<String> back) {
        super(back);
    }

    @Override
    protected String parser(JSONObject obj) throws Exception {
        TOAST = obj.optString("message");
        return obj.optInt("code") == 200 ? obj.optJSONObject("data").optString("assets") : null;
    }
}
