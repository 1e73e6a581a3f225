/*
 * Loads a page of sale products together with banner entries into one GoodsInfoEntity. The
 * constructor presets city from the stored selected city, and the caller sets page. On a 200 code
 * parser reads the paging counts and product rows from the data object, but reads banners from the
 * top level of the response. Any other code returns null.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.BannerEntity;
import com.belrivel.materialcloud.bean.GoodsInfoEntity;
import com.belrivel.materialcloud.bean.ProductEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("sale/sale_index")
public class SpecialPost extends BaseAsyPost<GoodsInfoEntity> {
    public String city;
    public int page;

    public SpecialPost(AsyCallBack<GoodsInfoEntity> asyCallBack) {
        super(asyCallBack);
        // City is read once at construction, so a later change to the stored city does not reach
        // this post.
        city=BaseApplication.preferences.readSelectCity();
    }

    @Override
    protected GoodsInfoEntity parser(JSONObject o) throws Exception {
        TOAST = o.optString("message");
        GoodsInfoEntity infoEntity = null;
        if (o.optInt("code") == 200) {
            infoEntity = new GoodsInfoEntity();
            JSONObject jsonObject = o.optJSONObject("data");
            infoEntity.total=jsonObject.optInt("total");
            infoEntity.current_page=jsonObject.optInt("current_page");
            infoEntity.per_page=jsonObject.optInt("per_page");
            JSONArray data = jsonObject.optJSONArray("data");
            ProductEntity productEntity;
            // Both lists are guarded against a missing or empty array, so a response lacking
            // either one still returns an entity, with that list left untouched.
            if (data != null && data.length() > 0) {
                JSONObject jo;
                for (int i = 0; i < data.length(); i++) {
                    jo = data.optJSONObject(i);
                    productEntity = new ProductEntity();
                    productEntity.id = jo.optString("id");
                    productEntity.title = jo.optString("title");
                    productEntity.pic = jo.optString("picurl");
                    productEntity.price = jo.optDouble("price");
                    // Both prices use optDouble, so an absent key yields NaN rather than 0.
                    productEntity.old_price = jo.optDouble("old_price");
                    infoEntity.entityList.add(productEntity);
                }
            }
            JSONArray banner = o.optJSONArray("banner");
            BannerEntity.BannerBean bannerBean;
            if (banner != null && banner.length() > 0) {
                JSONObject jo;
                for (int i = 0; i < banner.length(); i++) {
                    jo = banner.optJSONObject(i);
                    bannerBean = new BannerEntity.BannerBean();
                    // The banner's id key is stored as active_id.
                    bannerBean.active_id = jo.optString("id");
                    bannerBean.picurl = jo.optString("picurl");
                    infoEntity.beanList.add(bannerBean);
                }
            }
        }
        return infoEntity;
    }
}
