/*
 * Sends bank_id to the delete endpoint and returns the server message on code 200, or null
 * otherwise; TOAST gets the message whatever the code.
 */
package com.belrivel.materialcloud.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

//删除银行卡
@HttpInlet("user_bank/delete")
public class DeleteBrankPost extends BaseAsyPost<String> {

    public String bank_id;

    public DeleteBrankPost(AsyCallBack<String> back) {
        super(back);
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
