/*
 * Loads a bargain page, paged, and returns a mixed list of HomeEntity subtypes. On page 1 the list
 * starts with a BargainInfoEntity built from the top of data plus its goods_data and order_info
 * parts. Every page then appends one BargainListEntity holding the bargain_user records, when that
 * object exists. A non-200 code yields null, while a 200 reply without data yields an empty list.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.BargainInfoEntity;
import com.belrivel.materialcloud.bean.BargainListEntity;
import com.belrivel.materialcloud.bean.HomeEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//砍价页面
@HttpInlet("order/my_bargain")
public class BargainPost extends BaseAsyPost<List<HomeEntity>>{

    /**
     * Decides the list layout: only page 1 brings the header entity, so for example page 2 returns
     * at most the single list entity.
     */
    public int page;
    public String order_id;
    public String user_id;

    public BargainPost(AsyCallBack back){
        super(back);
        // user_id defaults to the stored uid; the order and page fields are left for the caller.
        user_id = BaseApplication.preferences.readUid();
    }


    @Override
    protected List<HomeEntity> parser(JSONObject object) throws Exception {
        TOAST = object.optString("message");
        if (object.optInt("code") == 200) {
            JSONObject json = object.optJSONObject("data");
            ArrayList<HomeEntity> entities = new ArrayList<>();
            // With no data object the empty list is returned as is, not null.
            if (json != null) {
                if (page == 1) {
                BargainInfoEntity bargainInfoEntity = new BargainInfoEntity();
                bargainInfoEntity.username = json.optString("username");
                bargainInfoEntity.user_picurl = json.optString("picurl");
                bargainInfoEntity.bargain_count = json.optString("bargain_count");
                // bargain_money, low_price and total_price are read as decimals; missing values give 0.
                bargainInfoEntity.bargain_money = (float) json.optDouble("bargain_money", 0);
                bargainInfoEntity.share_url = json.optString("share_url");
                bargainInfoEntity.true_price = json.optString("true_price");
                bargainInfoEntity.share_title=json.optString("share_title");
                JSONObject goods_data = json.optJSONObject("goods_data");
                // goods_data and order_info are each optional; when either is absent, the related
                // fields keep their defaults.
                if (goods_data != null) {
                    bargainInfoEntity.title = goods_data.optString("title");
                    bargainInfoEntity.picurl = goods_data.optString("picurl");
                    bargainInfoEntity.price = goods_data.optString("price");
                    bargainInfoEntity.unit = goods_data.optString("unit");
                }
                JSONObject order_info = json.optJSONObject("order_info");
                if (order_info != null) {
                    // Scaled by 1000 in int arithmetic, so for example 3600 becomes 3600000; the
                    // product fits an int only for inputs up to 2147483.
                    bargainInfoEntity.barain_time = order_info.optInt("barain_time") * 1000;
                    bargainInfoEntity.bargain_state = order_info.optString("bargain_state");
                    bargainInfoEntity.can_status = order_info.optString("can_status");
                    bargainInfoEntity.low_price = (float) order_info.optDouble("low_price", 0);
                    bargainInfoEntity.total_price = (float) order_info.optDouble("total_price", 0);
                }

                entities.add(bargainInfoEntity);
                }

                    // Read on every page, independent of the page == 1 branch, so the list entity
                    // always comes after the header.
                    JSONObject bargain_user = json.optJSONObject("bargain_user");
                if (bargain_user != null) {

                    BargainListEntity bargainListEntity = new BargainListEntity();

                    bargainListEntity.total = bargain_user.optInt("total");
                    bargainListEntity.per_page = bargain_user.optInt("per_page");
                    bargainListEntity.current_page = bargain_user.optInt("current_page");
                    JSONArray bargain_user_Array = bargain_user.optJSONArray("data");
                    // If the data array is missing or empty, a BargainListEntity is still added
                    // with only its paging counters.
                    if(bargain_user_Array!=null&&bargain_user_Array.length()>0) {
                        for (int i = 0; i < bargain_user_Array.length(); i++) {
                            JSONObject jObject = bargain_user_Array.optJSONObject(i);
                            BargainListEntity.BargainListBean bargainListBean = new BargainListEntity.BargainListBean();
                            bargainListBean.id=jObject.optString("id");
                            bargainListBean.order_id=jObject.optString("order_id");
                            bargainListBean.uid=jObject.optString("uid");
                            bargainListBean.money=jObject.optString("money");
                            bargainListBean.user_name=jObject.optString("user_name");
                            bargainListBean.portrait=jObject.optString("portrait");
                            bargainListBean.create_time=jObject.optString("create_time");
                            bargainListBean.update_time=jObject.optString("update_time");
                            bargainListEntity.bargainListBeans.add(bargainListBean);

                        }
                    }
                    entities.add(bargainListEntity);

                }
            }
            return entities;
        }
        return null;
    }

}
