/*
 * Fetches the startup screen's title and picture URL into a StartEntity; parser returns it on a
 * 200 code and null otherwise, after storing the message in TOAST.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.bean.StartEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 启动页
 */
@HttpInlet("homepage/startup")
public class StartUpPost extends BaseAsyPost<StartEntity> {
    public StartUpPost(AsyCallBack<StartEntity> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected StartEntity parser(JSONObject o) throws Exception {
        TOAST = o.optString("message");
        StartEntity startEntity = null;
        if (o.optInt("code") == 200) {
            JSONObject jo = o.optJSONObject("data");
            startEntity = new StartEntity();
            // Absent keys become empty strings through optString.
            startEntity.title = jo.optString("title");
            startEntity.picurl = jo.optString("picurl");
        }
        return startEntity;
    }
}
