/*
 * Asks the server to create an Alipay order for amount on behalf of user_id and hands back just
 * data.order_code; a non-200 code returns null.
 */
package com.belrivel.materialcloud.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

//创建支付宝订单
@HttpInlet("alipay/index")
public class AlipayIndexPost extends BaseAsyPost<String> {
    public String user_id;
    public String amount;

    public AlipayIndexPost(AsyCallBack<String> back) {
        super(back);
    }

    @Override
    protected String parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        if (jsonObject.optInt("code") == 200) {

            JSONObject data = jsonObject.optJSONObject("data");
            // optString yields an empty string when order_code is absent, so the result is
            // non-null whenever the code is 200.
            return data.optString("order_code");
        }
        return null;
    }
}
