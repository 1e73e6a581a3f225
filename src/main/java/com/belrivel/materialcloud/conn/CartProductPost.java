/*
 * Parses the reply of the "product/edit_shopcart" call for a cart entry, SKU, quantity and
 * is_limit value that the caller sets.
 */
package com.belrivel.materialcloud.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("product/edit_shopcart")
public class CartProductPost extends BaseAsyPost<String> {

    public int is_limit;
    public int number;
    public String sku_id;
    public String shopcart_id;

    public CartProductPost(AsyCallBack<String> callBack) {
        super(callBack);
    }

    @Override
    protected String parser(JSONObject jsonObject) throws Exception {
        TOAST=jsonObject.optString("message");
        if (jsonObject.optInt("code")==200)
            return jsonObject.optString("message");
        return null;
    }
}
