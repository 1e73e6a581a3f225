/*
 * Fetches the feedback entries from the "mine/feedback" inlet and returns them as a list of
 * MineFeedBackEntity holding id and title. Unlike the paged posts, it reads the response's "data"
 * directly as an array, and the class declares no fields of its own.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.bean.MineFeedBackEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("mine/feedback")
public class MineFeedBackPost extends BaseAsyPost<List<MineFeedBackEntity>> {
    public MineFeedBackPost(AsyCallBack<List<MineFeedBackEntity>> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected List<MineFeedBackEntity> parser(JSONObject jsonObject) throws Exception {
        this.TOAST = jsonObject.optString("message");
        if (jsonObject.optInt("code") == 200) {
            JSONArray data = jsonObject.optJSONArray("data");
            // A new list is made for each call. An empty array yields an empty list, while a
            // non-200 code yields null, so callers can tell the two apart.
            List<MineFeedBackEntity> list = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject object = data.optJSONObject(i);
                MineFeedBackEntity entity = new MineFeedBackEntity();
                entity.id = object.optString("id");
                entity.title = object.optString("title");
                list.add(entity);
            }
            return list;
        } else {
            return null;
        }
    }
}
