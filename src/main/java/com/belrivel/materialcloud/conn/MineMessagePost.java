/*
 * Parses one page of the user's messages from "mine/message" into a MessageEntity, taking the
 * paging counters from "data" and one MessageBean from each element of the nested "data" array.
 * Any code other than 200 returns null, with the message kept in TOAST.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.bean.MessageEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("mine/message")
public class MineMessagePost extends BaseAsyPost<MessageEntity> {

    public String user_id;
    public int page;

    public MineMessagePost(AsyCallBack<MessageEntity> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected MessageEntity parser(JSONObject jsonObject) throws Exception {
        this.TOAST = jsonObject.optString("message");
        if (jsonObject.optInt("code") == 200) {
            MessageEntity entity = new MessageEntity();
            JSONObject data = jsonObject.optJSONObject("data");
            entity.total = data.optInt("total");
            entity.per_page = data.optInt("per_page");
            entity.current_page = data.optInt("current_page");
            JSONArray data_list = data.optJSONArray("data");
            for (int i = 0; i < data_list.length(); i++) {
                JSONObject object = data_list.optJSONObject(i);
                MessageEntity.MessageBean bean = new MessageEntity.MessageBean();
                bean.id = object.optString("id");
                bean.title = object.optString("title");
                bean.content = object.optString("content");
                // create_time is read as a long, while the other bean fields stay strings; optLong
                // gives 0 when the key is missing or not numeric.
                bean.create_time = object.optLong("create_time");
                bean.url = object.optString("url");
                // state is kept as the server's string here, whereas the coupon beans take an int
                // state from the request.
                bean.state = object.optString("state");
                entity.list.add(bean);
            }
            return entity;
        } else {
            return null;
        }
    }
}
