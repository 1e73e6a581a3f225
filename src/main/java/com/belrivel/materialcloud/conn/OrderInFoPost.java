/*
 * Reads one order's details from "order/order_info" into an OrderInfoEntity. parser copies the
 * header fields from "data" as strings: codes, prices, status, pay_time and the delivery name,
 * mobile and address. It then turns each element of the "product" array into a ProductEntity. The
 * status field on this object is not read by parser, because the entity's status comes from the
 * response.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.bean.OrderInfoEntity;
import com.belrivel.materialcloud.bean.ProductEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("order/order_info")
public class OrderInFoPost extends BaseAsyPost<OrderInfoEntity> {

    public String order_id;
    public int status;

    public OrderInFoPost(AsyCallBack<OrderInfoEntity> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected OrderInfoEntity parser(JSONObject jsonObject) throws Exception {
        this.TOAST = jsonObject.optString("message");
        if (jsonObject.optInt("code") == 200) {
            JSONObject data = jsonObject.optJSONObject("data");
            OrderInfoEntity entity = new OrderInfoEntity();
            entity.id = data.optString("id");
            entity.order_code = data.optString("order_code");
            entity.postage = data.optString("postage");
            entity.true_price = data.optString("true_price");
            entity.status = data.optString("status");
            entity.pay_time = data.optString("pay_time");
            entity.name = data.optString("name");
            entity.mobile = data.optString("mobile");
            entity.address = data.optString("address");
            entity.transport_charge = data.optString("transport_charge");
            JSONArray orderArray = data.optJSONArray("product");
            for (int i = 0; i < orderArray.length(); i++) {
                JSONObject product_json = orderArray.optJSONObject(i);
                ProductEntity productEntity = new ProductEntity();
                productEntity.id = product_json.optString("id");
                productEntity.sku_id = product_json.optString("sku_id");
                productEntity.title = product_json.optString("title");
                // price is parsed as a double, NaN if absent or not numeric, even though the order
                // totals above stay strings.
                productEntity.price = product_json.optDouble("price");
                // The quantity arrives as "number" and is stored as current_count, or 0 when
                // missing.
                productEntity.current_count = product_json.optInt("number");
                // The image comes from "picurl" but is stored in pic.
                productEntity.pic = product_json.optString("picurl");
                productEntity.unit = product_json.optString("unit");
                entity.list.add(productEntity);
            }

            return entity;
        } else {
            return null;
        }
    }
}
