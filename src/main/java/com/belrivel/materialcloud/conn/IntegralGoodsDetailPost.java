/*
 * Fetches one points-shop product for the current user and maps the response onto an
 * IntegralGoodsDetailEntity. The entity carries the scalar fields plus a gallery list built from
 * picarr. The parser returns the entity on code 200 and null otherwise, and it sets TOAST to the
 * message in both cases.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.BannerEntity;
import com.belrivel.materialcloud.bean.IntegralGoodsDetailEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 积分商品详情
 */
@HttpInlet("integral/products_index")
public class IntegralGoodsDetailPost extends BaseAsyPost<IntegralGoodsDetailEntity> {
    /**
     * Read from stored preferences when the object is constructed, so a login that happens after
     * construction is not reflected here.
     */
    public String user_id = BaseApplication.preferences.readUid();

    public String id;

    public IntegralGoodsDetailPost(AsyCallBack<IntegralGoodsDetailEntity> back) {
        super(back);
    }

    @Override
    protected IntegralGoodsDetailEntity parser(JSONObject obj) throws Exception {
        TOAST = obj.optString("message");
        if (obj.optInt("code")==200){
            IntegralGoodsDetailEntity goodsDetailEntity=new IntegralGoodsDetailEntity();
            // When data is absent on a 200 response, an empty entity is still returned rather than
            // null.
            if (obj.optJSONObject("data")!=null){
                JSONObject object=obj.optJSONObject("data");
                goodsDetailEntity.id=object.optString("id");
                goodsDetailEntity.title=object.optString("title");
                // A fixed host prefix is prepended to the relative picurl. It is added even when
                // picurl is missing.
                goodsDetailEntity.picurl="http://www.shop.example/"+object.optString("picurl");
                goodsDetailEntity.number=object.optString("number");
                goodsDetailEntity.price=object.optString("price");
                goodsDetailEntity.integral=object.optString("integral");
                goodsDetailEntity.url=object.optString("url");
                // Each string in picarr becomes a BannerEntity.BannerBean whose picurl is the raw
                // string, without the host prefix used for the main picture. A missing or empty
                // picarr leaves beanList untouched.
                JSONArray array=object.optJSONArray("picarr");
                if (array!=null){
                    if (array.length()>0){
                        for (int i = 0; i <array.length() ; i++) {
                            BannerEntity.BannerBean bean=new BannerEntity.BannerBean();
                            bean.picurl=array.optString(i);
                            goodsDetailEntity.beanList.add(bean);
                        }
                    }
                }
            }
            return  goodsDetailEntity;
        }
        return null;
    }
}
