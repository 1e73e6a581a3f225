/*
 * Fetches one page of an activity's products and turns the reply into an ActivityEntity that holds
 * the banner picture, title, paging counters and product list. The parser reads picurl and title
 * from data, and the paging counters and items from data.product. A reply whose code is not 200
 * yields null, and the server message is copied into TOAST in both cases.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.bean.ActivityEntity;
import com.belrivel.materialcloud.bean.ActivityProductEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

//获取活动商品列表
@HttpInlet("active/index")
public class ActiveIndexPost extends BaseAsyPost<ActivityEntity> {
    public String active_id;
    /**
     * Page number to request; current_page in the reply reports which page actually came back.
     */
    public int page;
    public ActiveIndexPost(AsyCallBack<ActivityEntity> back) {
        super(back);
    }

    @Override
    protected ActivityEntity parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        if (jsonObject.optInt("code") == 200) {
            JSONObject data = jsonObject.optJSONObject("data");
            JSONObject product = data.optJSONObject("product");
            ActivityEntity entity = new ActivityEntity();
            entity.picurl = data.optString("picurl");
            entity.title = data.optString("title");

            entity.total = product.optInt("total");
            entity.per_page = product.optInt("per_page");
            entity.current_page = product.optInt("current_page");

            // Mind the key swap below: the item's own id is kept as act_id, while product_id
            // becomes bean.id.
            JSONArray array = product.optJSONArray("data");
            for(int i=0; i<array.length(); i++){
                JSONObject item = array.optJSONObject(i);

                ActivityProductEntity bean = new ActivityProductEntity();
                bean.act_id = item.optString("id");
                bean.id = item.optString("product_id");
                bean.sku_id = item.optString("sku_id");
                bean.title = item.optString("title");
                bean.pic = item.optString("picurl");
                // optDouble gives NaN, not 0, when price is missing or not numeric.
                bean.price = item.optDouble("price");
                bean.unit = item.optString("unit");

                entity.list.add(bean);
            }
            return entity;
        }
        return null;
    }
}
