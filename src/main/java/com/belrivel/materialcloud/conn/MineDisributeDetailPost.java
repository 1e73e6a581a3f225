/*
 * Turns the paged response of the "mine/distribute_detail" inlet into a DisributeDetailEntity.
 * total, per_page and current_page come from the "data" object. Each element of its nested "data"
 * array becomes a DisributeDetailBean, with id, commission and update_time kept as strings.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.bean.DisributeDetailEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("mine/distribute_detail")
public class MineDisributeDetailPost extends BaseAsyPost<DisributeDetailEntity> {

    public int page;
    public String user_id;

    public MineDisributeDetailPost(AsyCallBack<DisributeDetailEntity> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected DisributeDetailEntity parser(JSONObject jsonObject) throws Exception {
        this.TOAST = jsonObject.optString("message");
        // Only code 200 builds an entity; any other code returns null after TOAST has already
        // taken the message.
        if (jsonObject.optInt("code") == 200) {
            JSONObject data_object = jsonObject.optJSONObject("data");
            DisributeDetailEntity entity = new DisributeDetailEntity();
            entity.total = data_object.optInt("total");
            entity.per_page = data_object.optInt("per_page");
            entity.current_page = data_object.optInt("current_page");
            // The list sits under the key "data" inside the outer "data" object, and parsing
            // expects both levels to be present.
            JSONArray array_data = data_object.optJSONArray("data");
            for (int i = 0; i < array_data.length(); i++) {
                JSONObject object = array_data.optJSONObject(i);
                DisributeDetailEntity.DisributeDetailBean bean = new DisributeDetailEntity.DisributeDetailBean();
                bean.id = object.optString("id");
                bean.commission = object.optString("commission");
                bean.update_time = object.optString("update_time");
                entity.list.add(bean);
            }
            return entity;
        } else {
            return null;
        }
    }
}
