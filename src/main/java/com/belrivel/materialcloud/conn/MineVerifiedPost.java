/*
 * Sends name, code_number and bank_number with user_id to "mine/verified". On code 200 it returns
 * the server's message and otherwise null; the message is copied to TOAST in both cases.
 */
package com.belrivel.materialcloud.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("mine/verified")
public class MineVerifiedPost extends BaseAsyPost<String> {

    public String user_id;
    public String name;
    public String code_number;
    public String bank_number;

    public MineVerifiedPost(AsyCallBack<String> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected String parser(JSONObject jsonObject) throws Exception {
        this.TOAST = jsonObject.optString("message");
        return jsonObject.optInt("code") == 200 ? jsonObject.optString("message") : null;
    }
}
