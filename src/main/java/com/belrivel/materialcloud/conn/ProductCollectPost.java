/*
 * Posts a product action for a user, with the kind of action given by type. parser sets TOAST from
 * the server message and returns that message on code 200, or null otherwise.
 */
package com.belrivel.materialcloud.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 产品操作：收藏，关注
 */
@HttpInlet("product/collect")
public class ProductCollectPost extends BaseAsyPost<String> {
    public String user_id, product_id, type;

    public ProductCollectPost(AsyCallBack<String> callBack) {
        super(callBack);
    }

    @Override
    protected String parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        return jsonObject.optInt("code") == 200 ? jsonObject.optString("message") : null;
    }
}
