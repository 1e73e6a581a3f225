/*
 * Sends name, tel and address to "mine/city_user" and returns the server message on code 200 and
 * null otherwise, also storing the message in TOAST.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.base.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("mine/city_user")
public class PartnerPost extends BaseAsyPost<String> {

    public String user_id;
    public String name;
    public String tel;
    public String address;

    public PartnerPost(AsyCallBack<String> asyCallBack) {
        super(asyCallBack);
        // user_id is filled from the stored uid at construction, so callers only supply the
        // contact fields.
        user_id = BaseApplication.preferences.readUid();
    }

    @Override
    protected String parser(JSONObject jsonObject) throws Exception {
        this.TOAST = jsonObject.optString("message");
        return jsonObject.optInt("code") == 200 ? jsonObject.optString("message") : null;
    }
}
