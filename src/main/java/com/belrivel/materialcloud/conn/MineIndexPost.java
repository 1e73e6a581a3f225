/*
 * Builds the profile page's UserEntity from the "mine/index" inlet. parser takes the user details
 * from "data.user_info". It turns each element of "data.purcase" into a BaseProductEntity, reads
 * four order counters from a "count" object, and then reads tel, service_time and state from
 * "data". Every value is stored as a string.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.bean.BaseProductEntity;
import com.belrivel.materialcloud.bean.UserEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("mine/index")
public class MineIndexPost extends BaseAsyPost<UserEntity> {

    public String user_id;

    public MineIndexPost(AsyCallBack<UserEntity> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected UserEntity parser(JSONObject jsonObject) throws Exception {
        this.TOAST = jsonObject.optString("message");
        if (jsonObject.optInt("code") == 200) {
            JSONObject data_mine = jsonObject.optJSONObject("data");
            JSONObject user_json = data_mine.optJSONObject("user_info");
            JSONArray array_mine = data_mine.optJSONArray("purcase");
            UserEntity entity = new UserEntity();
            entity.username = user_json.optString("username");
            entity.invite_code = user_json.optString("invite_code");
            entity.picurl = user_json.optString("picurl");
            entity.invite_code_info = user_json.optString("invite_code_info");
            entity.real_name = user_json.optString("real_name");
            entity.integral = user_json.optString("integral");
            for (int i = 0; i < array_mine.length(); i++) {
                JSONObject obj = array_mine.optJSONObject(i);
                BaseProductEntity product = new BaseProductEntity();
                // The product id is read from the key "product_id", not "id".
                product.id = obj.optString("product_id");
                product.pic = obj.optString("pic");
                entity.purcase.add(product);
            }
            // count is read from the top-level response, not from "data" like every other section
            // here, so the server must send it beside "data".
            JSONObject count_json = jsonObject.optJSONObject("count");
            entity.dai_pay = count_json.optString("dai_pay");
            entity.dai_shou = count_json.optString("dai_shou");
            entity.dai_ping = count_json.optString("dai_ping");
            entity.tuihuan = count_json.optString("tuihuan");

            entity.tel = data_mine.optString("tel");
            entity.service_time = data_mine.optString("service_time");
            entity.state = data_mine.optString("state");
            return entity;
        } else {
            return null;
        }
    }
}
