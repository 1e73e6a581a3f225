/*
 * Submits a points-shop purchase to integral/finish_buy with product, address, points deduction,
 * remarks and payment amount. The parser returns the top-level order_num on code 200 and null
 * otherwise, setting TOAST to the message either way.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.base.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("integral/finish_buy")
public class IntegralGoodsPayPost extends BaseAsyPost<String> {
    public String user_id= BaseApplication.preferences.readUid();

            public String product_id;//商品id

            public String address_id;//地址id

            public String deduction_inte;//本次所需参加抵扣积分

            public String remarks;

            public String pay_money;
    public IntegralGoodsPayPost(AsyCallBack<String> back) {
        super(back);
    }
    @Override
    protected String parser(JSONObject obj) throws Exception {
        TOAST=obj.optString("message");
        // Unlike the plain finish post, the success value is order_num, read from the top level of
        // the response rather than from data.
        return obj.optInt("code")==200?obj.optString("order_num"):null;
    }
}
