/*
 * Deletes an address by address_id alone. Success yields the server message, any other code yields
 * null, and TOAST carries the message regardless.
 */
package com.belrivel.materialcloud.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

//删除地址
@HttpInlet("address/delete_address")
public class AddressDeletePost extends BaseAsyPost<String> {
    public String address_id;
    public AddressDeletePost(AsyCallBack<String> back) {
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
