/*
 * Starts a bargain for order_id and returns an Info carrying the order's id, order_code and
 * true_price together with the reply's status code.
 */
package com.belrivel.materialcloud.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

//发起砍价
@HttpInlet("order/order_index")
public class BargainOrderPost extends BaseAsyPost<BargainOrderPost.Info> {
    public String order_id;

    public BargainOrderPost(AsyCallBack<Info>  back) {
        super(back);
    }
    public static class Info {
        public String id;
        public String order_code;
        public String true_price;
        public int code;
    }

    @Override
    protected BargainOrderPost.Info parser(JSONObject json) throws Exception {
        // Unlike the other parsers here, this one never returns null. Info is built first and
        // keeps the status in code, so callers check info.code == 200 before trusting the other
        // fields, which stay null on failure.
        Info info = new Info();
        info.code = json.optInt("code");
        TOAST = json.optString("message");
        if (json.optInt("code") == 200) {
            JSONObject data = json.optJSONObject("data");
            info.id = data.optString("id");
            info.order_code = data.optString("order_code");
            info.true_price = data.optString("true_price");
        }
        return info;
    }
}
