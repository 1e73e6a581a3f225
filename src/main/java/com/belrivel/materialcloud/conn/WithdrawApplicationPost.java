/*
 * Sends a withdrawal application with bank_id, money and code; parser returns the server message
 * on a 200 code or null otherwise.
 */
package com.belrivel.materialcloud.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("withdraw/apply")
public class WithdrawApplicationPost extends BaseAsyPost<String> {
    public String user_id, bank_id, money,code;
    /**
     * name starts as "android" and keeps that value unless the caller changes it.
     */
    public String name = "android";
    public int type;

    public WithdrawApplicationPost(AsyCallBack<String> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected String parser(JSONObject o) throws Exception {
        TOAST = o.optString("message");
        if(o.optInt("code")==200)
            return o.optString("message");
        return null;
    }
}
