/*
 * Submits a new bank card for the user. On code 200 the parser returns the server message,
 * otherwise null, and TOAST holds that message either way.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.base.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

//添加银行卡
@HttpInlet("user_bank/create")
public class AddBrankPost extends BaseAsyPost<String> {
    public String user_id;
    public String bank_id;
    public String mobile;
    public String name;
    public String bank_name;
    public String bank_card;

    public AddBrankPost(AsyCallBack<String> back) {
        super(back);
        // user_id is filled from the stored uid at construction, so callers only set the card
        // fields; assigning it afterwards overrides that value.
        user_id = BaseApplication.preferences.readUid();
    }

    @Override
    protected String parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        if (jsonObject.optInt("code") == 200) {
            return jsonObject.optString("message");
        }
        return null;
    }
}
