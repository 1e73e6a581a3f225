/*
 * Lists one page of products for brand_id as a BrandProductEntity. data holds the paging counters,
 * and each element of data.data becomes a BaseProductEntity with id, title, pic and price. A
 * non-200 reply yields null.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.bean.BaseProductEntity;
import com.belrivel.materialcloud.bean.BrandProductEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

//根据品牌id获取商品列表
@HttpInlet("brand/product")
public class BrandProductPost extends BaseAsyPost<BrandProductEntity> {
    public String brand_id;
    public int page;
    public BrandProductPost(AsyCallBack<BrandProductEntity> back) {
        super(back);
    }

    @Override
    protected BrandProductEntity parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        if (jsonObject.optInt("code") == 200) {
            JSONObject data = jsonObject.optJSONObject("data");
            BrandProductEntity entity = new BrandProductEntity();
            entity.total = data.optInt("total");
            entity.per_page = data.optInt("per_page");
            entity.current_page = data.optInt("current_page");

            JSONArray array = data.optJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                JSONObject goods = array.optJSONObject(i);
                BaseProductEntity bean = new BaseProductEntity();
                bean.id = goods.optString("id");
                bean.title = goods.optString("title");
                // picurl is stored in pic, the same mapping ActiveIndexPost uses for its product
                // beans.
                bean.pic = goods.optString("picurl");
                // optDouble returns NaN, not 0, for a missing or non-numeric price.
                bean.price = goods.optDouble("price");
                entity.productList.add(bean);
            }
            return entity;
        }

        return null;
    }
}
