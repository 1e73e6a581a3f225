/*
 * Reads the distribution summary from the "mine/distribute" inlet into one DistributeEntity by
 * copying twelve keys of the "data" object. No number is parsed here, so amounts keep whatever
 * text the server sends, and optString turns a missing key into an empty string. A code other than
 * 200 yields null, with the message left in TOAST.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.bean.DistributeEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("mine/distribute")
public class MineDistributePost extends BaseAsyPost<DistributeEntity> {

    /**
     * user_id is not read by parser; callers set it.
     */
    public String user_id;

    public MineDistributePost(AsyCallBack<DistributeEntity> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected DistributeEntity parser(JSONObject jsonObject) throws Exception {
        this.TOAST = jsonObject.optString("message");
        if (jsonObject.optInt("code") == 200) {
            JSONObject jsonData = jsonObject.optJSONObject("data");
            DistributeEntity entity = new DistributeEntity();
            entity.left_commission = jsonData.optString("left_commission");
            entity.under_review = jsonData.optString("under_review");
            entity.total_price = jsonData.optString("total_price");
            entity.under_income = jsonData.optString("under_income");
            entity.invite_code = jsonData.optString("invite_code");
            entity.low_commission = jsonData.optString("low_commission");
            entity.low_under = jsonData.optString("low_under");
            entity.low_number = jsonData.optString("low_number");
            entity.low_count = jsonData.optString("low_count");
            entity.my_commission = jsonData.optString("my_commission");
            entity.my_under = jsonData.optString("my_under");
            entity.my_count = jsonData.optString("my_count");
            return entity;

        } else {
            return null;
        }
    }
}
