/*
 * Loads the shopping cart and flattens it into one list for display. For each key under
 * data.products it adds an OrderGoodTitleEntity header, followed by one OrderGoodsEntity per cart
 * item, and flags the last item of each group with isEnd. The free_postage object, when present,
 * is copied onto the header and onto every item. Each item's attr object is rendered twice: eitcar
 * joins the values with commas, and attr appends key:value pairs. parser returns null unless code
 * is 200.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.bean.ProductAttrEntity;
import com.belrivel.materialcloud.bean.confirmorder.BaseConfirmOrderEntity;
import com.belrivel.materialcloud.bean.confirmorder.OrderGoodTitleEntity;
import com.belrivel.materialcloud.bean.confirmorder.OrderGoodsEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 购物车
 */
@HttpInlet("product/shop_cart")
public class ProductCartPost extends BaseAsyPost<List<BaseConfirmOrderEntity>> {

    public String user_id, city;

    public ProductCartPost(AsyCallBack<List<BaseConfirmOrderEntity>> callBack) {
        super(callBack);
    }

    @Override
    protected List<BaseConfirmOrderEntity> parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        List<BaseConfirmOrderEntity> list = null;

        if (jsonObject.optInt("code") == 200) {
            list = new ArrayList<>();
            JSONObject data = jsonObject.optJSONObject("data");
            JSONObject freeJson = data.optJSONObject("free_postage");
            JSONObject productJson = data.optJSONObject("products");
            Iterator iterator = productJson.keys();
            // Each key names a group, and the key itself becomes the header's title.
            while (iterator.hasNext()) {//多种分类
                String key = iterator.next().toString();
                OrderGoodTitleEntity key_entity = new OrderGoodTitleEntity();
                key_entity.title = key;
                if (freeJson != null) {
                    key_entity.free_price = freeJson.optInt("price");
                    key_entity.free_cost = freeJson.optInt("cost");
                    key_entity.imgUrl = freeJson.optString("img");
                }
                JSONArray productArray = productJson.optJSONArray(key);
                // The header takes first_category from the group's first item. An empty array
                // leaves the header's first_category at its default, but the header is still
                // added.
                if (productArray.length() > 0) {
                    JSONObject productbyJson = productArray.optJSONObject(0);
                    key_entity.first_category = productbyJson.optInt("first_category");
                }
                list.add(key_entity);
                // Items follow their header directly. For two groups with 2 and 1 items the list
                // reads header, item, item (isEnd), header, item (isEnd).
                for (int j = 0; j < productArray.length(); j++) {//每个分类商品数量
                    JSONObject value_json = productArray.optJSONObject(j);
                    OrderGoodsEntity good = new OrderGoodsEntity();
                    good.id = value_json.optString("id");
                    good.product_id = value_json.optString("product_id");
                    good.limit_id = value_json.optString("limit_id");
                    good.first_category = value_json.optInt("first_category");
                    good.sku_id = value_json.optString("sku_id");
                    good.current_count = value_json.optInt("number");
                    good.unit = value_json.optString("unit");
                    good.stock = value_json.optInt("stock");
                    good.is_limit = value_json.optInt("is_limit");
                    good.price = value_json.optDouble("unit_price");
                    good.title = value_json.optString("title");
                    good.pic = value_json.optString("picurl");

                    // The same free-postage price, cost and image are set on every item as well as
                    // on the header, so each item row carries them itself.
                    if (freeJson != null) {
                        good.free_price = freeJson.optInt("price");
                        good.free_cost = freeJson.optInt("cost");
                        good.imgUrl = freeJson.optString("img");
                    }

                    JSONObject detailJson = value_json.optJSONObject("attr");//购物车属性
                    Iterator detailIterator = detailJson.keys();
                    // For attr {color: red, size: L}, eitcar becomes red,L. The comma is appended
                    // only while more keys remain, so there is no trailing comma.
                    StringBuffer stringBuffer = new StringBuffer();
                    //规格
                    while (detailIterator.hasNext()) {
                        String detail_key = detailIterator.next().toString();
                        ProductAttrEntity productAttr = new ProductAttrEntity();
                        productAttr.title = detail_key;
                        productAttr.value = detailJson.optString(detail_key);
                        good.attrlist.add(productAttr);

                        stringBuffer.append(detailJson.optString(detail_key));
                        if (detailIterator.hasNext()) {
                            stringBuffer.append(",");
                        }
                        // Each pair is appended as key:value plus a space, so the example above
                        // adds color:red size:L with a trailing space. The code appends to attr
                        // and does not replace it.
                        good.attr += detail_key + ":" + detailJson.optString(detail_key) + " ";
                    }
                    good.eitcar = stringBuffer.toString();

                    // Only the last item of the current group gets isEnd, which marks where that
                    // group's rows stop.
                    if(j==productArray.length()-1){
                        good.isEnd=true;
                    }
                    list.add(good);
                }
            }
        }
        return list;
    }


}
