/*
 * Marks one address as the default. The parser returns the message on code 200 and null otherwise,
 * copying it into TOAST in both cases.
 */
package com.belrivel.materialcloud.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

//设置默认地址
@HttpInlet("address/set_default")
public class AddressDefaultPost extends BaseAsyPost<String> {
    public String user_id;
    public String address_id;
    public AddressDefaultPost(AsyCallBack<String> back) {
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
