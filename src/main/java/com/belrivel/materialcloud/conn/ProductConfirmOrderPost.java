/*
 * Builds the confirm-order data as an ordered list of BaseConfirmOrderEntity. An AddressEntity
 * comes first. When sku_data is present, a category header and the single product entry follow. An
 * OrderDetailEntity with the offered coupons and the free-postage values comes last. The position
 * of each element is what tells them apart, so the address is first and the order details are
 * last. parser returns null unless code is 200.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.bean.AddressEntity;
import com.belrivel.materialcloud.bean.CouponsEntity;
import com.belrivel.materialcloud.bean.confirmorder.BaseConfirmOrderEntity;
import com.belrivel.materialcloud.bean.confirmorder.OrderDetailEntity;
import com.belrivel.materialcloud.bean.confirmorder.OrderGoodTitleEntity;
import com.belrivel.materialcloud.bean.confirmorder.OrderGoodsEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 确认订单
 */
@HttpInlet("product/confirm_order")
public class ProductConfirmOrderPost extends BaseAsyPost<List<BaseConfirmOrderEntity>> {
    public String sku_id;
    public String user_id;
    public double total_price;
    public int count;

    public ProductConfirmOrderPost(AsyCallBack<List<BaseConfirmOrderEntity>> callBack) {
        super(callBack);
    }

    @Override
    protected List<BaseConfirmOrderEntity> parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        List<BaseConfirmOrderEntity> data = null;
        if (jsonObject.optInt("code") == 200) {
            JSONObject dataJsonObject = jsonObject.optJSONObject("data");
            data = new ArrayList<>();
            JSONObject addressJson = dataJsonObject.optJSONObject("address");
            // An AddressEntity is added whether or not the response has an address, which keeps
            // the first slot stable. Without an address, its fields stay at their defaults.
            AddressEntity addressentity = new AddressEntity();
            if (addressJson != null) {
                addressentity.id = addressJson.optString("id");
                addressentity.name = addressJson.optString("name");
                addressentity.mobile = addressJson.optString("mobile");
                addressentity.detail = addressJson.optString("detail");
                addressentity.handle = addressJson.optString("handle");
                addressentity.handle_type = addressJson.optString("handle_type");
                addressentity.floor = addressJson.optString("floor");
            }
            data.add(addressentity);
            JSONObject goodJson = dataJsonObject.optJSONObject("sku_data");

            // Without sku_data the list has two entries, address and order details. With sku_data
            // it has four.
            if (goodJson != null) {
                OrderGoodTitleEntity titleEntity = new OrderGoodTitleEntity();
                // The header title and the product's category are both taken from the same
                // category value.
                titleEntity.title = goodJson.optString("category");
                OrderGoodsEntity goodEntity = new OrderGoodsEntity();
                goodEntity.product_id = goodJson.optString("product_id");
                goodEntity.sku_id = goodJson.optString("sku_id");
                goodEntity.title = goodJson.optString("title");
                goodEntity.pic = goodJson.optString("pic");
                goodEntity.price = goodJson.optDouble("price");
                goodEntity.current_count = goodJson.optInt("current_count");
                goodEntity.category = goodJson.optString("category");
                goodEntity.first_category = goodJson.optInt("first_category");
                JSONArray attrArray = goodJson.optJSONArray("attr");
                for (int i = 0; i < attrArray.length(); i++) {
                    JSONObject attrTempJson = attrArray.optJSONObject(i);
                    // Each attr element appends title：value plus a space, using a full-width
                    // colon. For example, size L and color red give size：L color：red with a
                    // trailing space.
                    goodEntity.attr += attrTempJson.optString("title") + "：" + attrTempJson.optString("value") + " ";
                }
                data.add(titleEntity);
                data.add(goodEntity);
            }

            OrderDetailEntity orderEntity=new OrderDetailEntity();
            JSONArray couponArray = dataJsonObject.optJSONArray("coupons");
            // A missing coupons array yields an empty beanList, but the details entry is still
            // added.
            for (int j = 0; couponArray != null && j < couponArray.length(); j++) {
                JSONObject couponJson = couponArray.optJSONObject(j);
                CouponsEntity.ConuponsBean entity = new CouponsEntity.ConuponsBean();
                entity.id = couponJson.optString("id");
                entity.big_money = couponJson.optInt("big_money");//满多少可用
                entity.small_money = couponJson.optInt("small_money");//优惠多少
                entity.end_time = couponJson.optString("end_time");//到期时间
                // Every coupon from this response gets state 1, because that field is set here and
                // not read from the JSON.
                entity.state=1;
                orderEntity.beanList.add(entity);
            }

            JSONObject freeJson=dataJsonObject.optJSONObject("free_postage");
            // price and cost of free_postage are read as doubles here, whereas the cart parser
            // reads the same keys as ints.
            orderEntity.price=freeJson.optDouble("price");
            orderEntity.free_cost=freeJson.optDouble("cost");
            data.add(orderEntity);
        }

        return data;
    }

}
