/*
 * Fetches the single message for message_id from "mine/my_message" and returns a MessageBean. Only
 * its title and content are set here. A non-200 code returns null, with the message saved in
 * TOAST.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.bean.MessageEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("mine/my_message")
public class MyMessagePost extends BaseAsyPost<MessageEntity.MessageBean> {

    public String message_id;

    public MyMessagePost(AsyCallBack<MessageEntity.MessageBean> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected MessageEntity.MessageBean parser(JSONObject jsonObject) throws Exception {
        this.TOAST = jsonObject.optString("message");
        if (jsonObject.optInt("code") == 200) {
            JSONObject data = jsonObject.optJSONObject("data");
            MessageEntity.MessageBean bean = new MessageEntity.MessageBean();
            bean.title = data.optString("title");
            bean.content = data.optString("content");
            return bean;
        } else {
            return null;
        }
    }
}
