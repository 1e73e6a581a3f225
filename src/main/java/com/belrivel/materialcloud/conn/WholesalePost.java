/*
 * Submits a wholesale request with merchant, contact, area and remarks. The constructor presets
 * user_id from the stored uid, and parser returns the server message on a 200 code or null
 * otherwise.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.base.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("wholesale/add")
public class WholesalePost extends BaseAsyPost<String> {
    public String user_id, merchant, user_phone, user_name, area, remarks;

    public WholesalePost(AsyCallBack<String> asyCallBack) {
        super(asyCallBack);
        this.user_id = BaseApplication.preferences.readUid();
    }

    @Override
    protected String parser(JSONObject o) throws Exception {
        TOAST = o.optString("message");
        if (o.optInt("code") == 200) {
            return o.optString("message");
        }
        return null;
    }
}
