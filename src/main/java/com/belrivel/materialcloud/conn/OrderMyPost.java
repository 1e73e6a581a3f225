/*
 * Lists the user's orders from "order/my_order_new" as OrderEntity objects. The "data" array is
 * read straight from the response, with no paging counters. Each order takes its id, order_code
 * and number as strings, postage and true_price as doubles, and status, state and bargain_state as
 * ints, plus the image URLs from its "picurl" array.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.bean.OrderEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("order/my_order_new")
public class OrderMyPost extends BaseAsyPost<List<OrderEntity>> {

    public String user_id;
    public int status;

    public OrderMyPost(AsyCallBack<List<OrderEntity>> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected List<OrderEntity> parser(JSONObject jsonObject) throws Exception {

        this.TOAST = jsonObject.optString("message");
        if (jsonObject.optInt("code") == 200) {
            List<OrderEntity> entityList = new ArrayList<>();
            JSONArray order_array = jsonObject.optJSONArray("data");
            for (int i = 0; i < order_array.length(); i++) {
                JSONObject object = order_array.optJSONObject(i);
                OrderEntity entity = new OrderEntity();
                entity.id = object.optString("id");
                entity.order_code = object.optString("order_code");
                // postage and true_price are doubles here, whereas the order detail post keeps
                // them as strings; optDouble yields NaN for a missing key.
                entity.postage = object.optDouble("postage");
                entity.number = object.optString("number");
                entity.true_price = object.optDouble("true_price");
                entity.status = object.optInt("status");
                entity.state = object.optInt("state");
                entity.bargain_state = object.optInt("bargain_state");
                JSONArray picurlArray = object.optJSONArray("picurl");
                for (int j = 0; j < picurlArray.length(); j++) {
                    // getString, unlike the opt calls around it, can throw a JSONException, which
                    // leaves parser because it declares throws Exception.
                    entity.picList.add(picurlArray.getString(j));
                }
                entityList.add(entity);
            }

            return entityList;
        } else {
            return null;
        }
    }
}
