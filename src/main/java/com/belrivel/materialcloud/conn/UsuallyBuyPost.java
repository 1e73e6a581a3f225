/*
 * Loads a page of a user's frequently bought products into a UsuallyEntity with paging counts and
 * UsuallyBean rows. parser reads them from the nested data object on a 200 code and returns null
 * for any other code.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.bean.UsuallyEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("quick_order/usually_buy")
public class UsuallyBuyPost extends BaseAsyPost<UsuallyEntity> {
    public int page;
    public String user_id;

    public UsuallyBuyPost(AsyCallBack<UsuallyEntity> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected UsuallyEntity parser(JSONObject o) throws Exception {
        TOAST = o.optString("message");
        UsuallyEntity usuallyEntity = null;
        if (o.optInt("code") == 200) {
            JSONObject usu_json = o.optJSONObject("data");
            usuallyEntity = new UsuallyEntity();
            usuallyEntity.total = usu_json.optInt("total");
            usuallyEntity.current_page = usu_json.optInt("current_page");
            usuallyEntity.per_page = usu_json.optInt("per_page");
            JSONArray array = usu_json.optJSONArray("data");
            UsuallyEntity.UsuallyBean usuallyBean;
            JSONObject data;
            // The length check only skips an empty loop, so an empty array leaves beanList empty
            // either way.
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    data = array.optJSONObject(i);
                    usuallyBean = new UsuallyEntity.UsuallyBean();
                    // Rows here use product_id and pic as keys, unlike the id and picurl keys read
                    // by the product search posts.
                    usuallyBean.product_id = data.optString("product_id");
                    usuallyBean.pic = data.optString("pic");
                    usuallyBean.title = data.optString("title");
                    usuallyBean.unit = data.optString("unit");
                    // number stays a string, and price on the next line becomes NaN when missing
                    // because optDouble is used.
                    usuallyBean.number = data.optString("number");
                    usuallyBean.price = data.optDouble("price");
                    usuallyEntity.beanList.add(usuallyBean);
                }
            }
        }
        return usuallyEntity;
    }
}
