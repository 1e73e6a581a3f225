/*
 * Asks "city/service_city" whether a city is served and returns data.has_open as text on code 200,
 * or null otherwise. The message is kept in TOAST in both cases.
 */
package com.belrivel.materialcloud.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("city/service_city")
public class CityServicePost extends BaseAsyPost<String> {

    public String city;
    public String user_id;

    public CityServicePost(AsyCallBack<String> callBack) {
        super(callBack);
    }

    @Override
    protected String parser(JSONObject jsonObject) throws Exception {
        TOAST=jsonObject.optString("message");
        if (jsonObject.optInt("code")==200)
            return jsonObject.optJSONObject("data").optString("has_open");
        return null;
    }
}
