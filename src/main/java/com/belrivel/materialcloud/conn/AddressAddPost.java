/*
 * Creates an address from the fields the caller sets. The reply is reduced to its message string
 * on code 200 and to null otherwise, and the message is also kept in TOAST.
 */
package com.belrivel.materialcloud.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

//添加地址
@HttpInlet("address/add_address")
public class AddressAddPost extends BaseAsyPost<String> {
    public String user_id;
    public String handle_type;
    /**
     * A plain string here; the list reply reports the same flag under the key default.
     */
    public String isdefault;
    public String name;
    public String mobile;
    public String province;
    public String city;
    public String area;
    public String street;
    public String floor;

    public AddressAddPost(AsyCallBack<String> back) {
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
