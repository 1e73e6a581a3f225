/*
 * Maps a page of integral/new_products into a single IntegralEntity holding the user's point
 * balance, the paging numbers and the product list. The endpoint is the same one IntegralGoodsPost
 * uses, but this class returns a flat entity and has no sign-in section. The parser returns null
 * when code is not 200.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.bean.IntegralEntity;
import com.belrivel.materialcloud.bean.ProductIntefralEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 积分商品列表
 */
@HttpInlet("integral/new_products")
public class IntegralProductsPost extends BaseAsyPost<IntegralEntity> {
    /**
     * Not pre-filled from preferences, so the caller must set it before sending.
     */
    public String user_id;
    public int page;

    public IntegralProductsPost(AsyCallBack<IntegralEntity> back) {
        super(back);
    }

    @Override
    protected IntegralEntity parser(JSONObject obj) throws Exception {
        TOAST = obj.optString("message");
        if (obj.optInt("code") == 200) {
            JSONObject object = obj.optJSONObject("data");
            IntegralEntity entity = new IntegralEntity();
            // Parsed with optInt, so a missing or non-numeric balance becomes 0.
            entity.user_integral = object.optInt("user_integral");
            JSONObject jsonObject = object.optJSONObject("products");
            entity.total = jsonObject.optInt("total");
            entity.per_page = jsonObject.optInt("per_page");
            entity.current_page = jsonObject.optInt("current_page");
            //商品列表
            JSONArray array = jsonObject.optJSONArray("data");
            // Every product object becomes one ProductIntefralEntity appended in array order.
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                ProductIntefralEntity intefralEntity = new ProductIntefralEntity();
                intefralEntity.id = o.optString("id");
                intefralEntity.title = o.optString("title");
                intefralEntity.pic = o.optString("picurl");
                // number and integral are ints here, while the goods post keeps them as strings.
                // optInt turns absent values into 0.
                intefralEntity.number = o.optInt("number");
                intefralEntity.integral = o.optInt("integral");
                entity.intefralList.add(intefralEntity);
            }
            return entity;
        } else {
            return null;
        }
    }
}
