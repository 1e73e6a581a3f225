/*
 * Asks "mine/cart_count" for the cart count of the stored user and location, and returns the
 * "data" value as text, or null when the code is not 200.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.base.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("mine/cart_count")
public class CarNumberPost extends BaseAsyPost<String> {

    public String user_id= BaseApplication.preferences.readUid();
    public String city= BaseApplication.preferences.readLocation();

    public CarNumberPost(AsyCallBack<String> callBack) {
        super(callBack);
    }

    @Override
    protected String parser(JSONObject jsonObject) throws Exception {
        TOAST=jsonObject.optString("message");
        if (jsonObject.optInt("code")==200)
            return jsonObject.optString("data");
        return null;
    }
}
