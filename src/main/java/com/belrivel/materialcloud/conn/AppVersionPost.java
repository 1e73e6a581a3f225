/*
 * Queries the latest app version and copies title, code, content and update_time from data into a
 * VersionEntity; a non-200 reply gives null.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.bean.VersionEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("app_version/index")
public class AppVersionPost extends BaseAsyPost<VersionEntity> {
    /**
     * Starts as "2"; callers keep it or overwrite it before the request is made.
     */
    public String type = "2";
    public AppVersionPost(AsyCallBack<VersionEntity> back) {
        super(back);
    }

    @Override
    protected VersionEntity parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        if (jsonObject.optInt("code") == 200) {
            JSONObject data = jsonObject.optJSONObject("data");
            VersionEntity bean = new VersionEntity();
            bean.title = data.optString("title");
            // This is the code field inside data, separate from the top-level status code checked
            // above.
            bean.code = data.optInt("code");
            bean.content = data.optString("content");
            bean.update_time = data.optLong("update_time");

            return bean;
        }

        return null;
    }
}
