/*
 * Reads the user's balance from "withdraw/check_balance" and returns data.balance as text on code
 * 200, or null otherwise.
 */
package com.belrivel.materialcloud.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("withdraw/check_balance")
public class CheckBalancePost extends BaseAsyPost<String> {

    public String user_id;

    public CheckBalancePost(AsyCallBack<String> callBack) {
        super(callBack);
    }

    @Override
    protected String parser(JSONObject jsonObject) throws Exception {
        TOAST=jsonObject.optString("message");
        if (jsonObject.optInt("code")==200)
            return  jsonObject.optJSONObject("data").optString("balance");

        return null;
    }
}
