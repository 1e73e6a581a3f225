/*
 * Parses the reply of "login/change_mobile" for the five string fields the caller sets. Success
 * returns the server message, and any other code returns null.
 */
package com.belrivel.materialcloud.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("login/change_mobile")
public class ChangeMobilePost extends BaseAsyPost<String> {

    public String old_mobile;
    public String new_mobile;
    public String newmob;
    public String mob;
    public String user_id;

    public ChangeMobilePost(AsyCallBack<String> callBack) {
        super(callBack);
    }

    @Override
    protected String parser(JSONObject jsonObject) throws Exception {
        TOAST=jsonObject.optString("message");
        // The message is already copied to TOAST above, so both paths expose it.
        if (jsonObject.optInt("code")==200)
            return jsonObject.optString("message");
        return null;
    }
}
