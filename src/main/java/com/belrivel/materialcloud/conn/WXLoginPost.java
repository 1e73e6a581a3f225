/*
 * Sends an openid and picture URL to log in. On a 200 code it returns a map holding the response's
 * user_id under the key uid and its phone under the key phone. Other codes return null.
 */
package com.belrivel.materialcloud.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@HttpInlet("login/weixin_login")
public class WXLoginPost extends BaseAsyPost<Map<String, String>> {

    public String openid, picurl;

    public WXLoginPost(AsyCallBack<Map<String, String>> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected Map<String, String> parser(JSONObject o) throws Exception {
        TOAST = o.optString("message");
        Map<String, String> map = null;
        // Missing fields still produce both keys, with empty strings as their values.
        if (o.optInt("code") == 200) {
            JSONObject jsonObject = o.optJSONObject("data");
            map = new HashMap<>();
            map.put("uid", jsonObject.optString("user_id"));
            map.put("phone", jsonObject.optString("phone"));
        }
        return map;
    }
}
