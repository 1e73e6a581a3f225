/*
 * Submits an order to "order/submit_order" with the address, coupon, floor, product, remarks,
 * invoice, price and city fields set by the caller. On code 200 parser returns the new order's
 * order_id from the "data" object instead of the message. Otherwise it returns null, with the
 * message kept in TOAST.
 */
package com.belrivel.materialcloud.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("order/submit_order")
public class OrderSubmitPost extends BaseAsyPost<String> {

    public String user_id;
    public String address_id;
    public String coupon_id;
    public int floor;
    public String product;
    public String remarks;
    public String handle_type;
    public String invoice;
    public double total_price;
    public double postage_price;
    public String city;

    public OrderSubmitPost(AsyCallBack<String> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected String parser(JSONObject jsonObject) throws Exception {
        this.TOAST = jsonObject.optString("message");
        return jsonObject.optInt("code") == 200 ? jsonObject.optJSONObject("data").optString("order_id") : null;
    }
}
