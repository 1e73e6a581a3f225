/*
 * Loads one page of the user's collected products from "quick_order/collect". The paging counts
 * come from the "data" object, and each item (product id, title, image, price) comes from its
 * nested "data" array into beanList. A non-200 code returns null.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.bean.CollectEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("quick_order/collect")
public class CollectPost extends BaseAsyPost<CollectEntity> {

    public String user_id;
    public int page;

    public CollectPost(AsyCallBack<CollectEntity> callBack) {
        super(callBack);
    }

    @Override
    protected CollectEntity parser(JSONObject jsonObject) throws Exception {
        TOAST=jsonObject.optString("message");
        if (jsonObject.optInt("code")==200){
            CollectEntity entity=new CollectEntity();
            JSONObject collect_json=jsonObject.optJSONObject("data");
            entity.total=collect_json.optInt("total");
            entity.current_page=collect_json.optInt("current_page");
            entity.per_page=collect_json.optInt("per_page");
            JSONArray array=collect_json.optJSONArray("data");
            // An empty page still returns the entity with its paging numbers.
            if (array.length()>0){
                for (int i=0;i<array.length();i++){
                    JSONObject data=array.optJSONObject(i);
                    CollectEntity.CollectBean bean=new CollectEntity.CollectBean();
                    bean.product_id=data.optString("product_id");
                    bean.title=data.optString("title");
                    bean.pic=data.optString("pic");
                    // optDouble gives NaN, not 0, when price is missing.
                    bean.price=data.optDouble("price");
                    entity.beanList.add(bean);
                }
            }
            return entity;
        }
        return null;
    }
}
