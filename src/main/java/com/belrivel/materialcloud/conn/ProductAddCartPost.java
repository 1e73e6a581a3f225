/*
 * Adds a product to the cart for a user. parser copies the server message into TOAST and returns
 * that message only when code is 200, and null otherwise, so a non-null result means success.
 */
package com.belrivel.materialcloud.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 添加到购物车
 */
@HttpInlet("product/add_shopcart")
public class ProductAddCartPost extends BaseAsyPost<String> {

    public String user_id,product_id,sku_id;
    public int number;

    public ProductAddCartPost(AsyCallBack<String> callBack) {
        super(callBack);
    }

    @Override
    protected String parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        return jsonObject.optInt("code") == 200 ? jsonObject.optString("message") : null;
    }
}
