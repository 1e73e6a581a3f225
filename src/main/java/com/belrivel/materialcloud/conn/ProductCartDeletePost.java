/*
 * Removes the cart entry given by shopcart_id. parser stores the server message in TOAST and
 * returns it on code 200, or null for any other code.
 */
package com.belrivel.materialcloud.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 删除购物车商品
 */
@HttpInlet("product/delete_shopcart")
public class ProductCartDeletePost extends BaseAsyPost<String> {
    public String shopcart_id;

    public ProductCartDeletePost(AsyCallBack<String> callBack) {
        super(callBack);
    }

    @Override
    protected String parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");

        return jsonObject.optInt("code") == 200 ? jsonObject.optString("message") : null;
    }
}
