/*
 * Asks the server to clear a user's search history; parser returns the server message on a 200
 * code and null otherwise, always copying the message to TOAST first.
 */
package com.belrivel.materialcloud.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("search/clean_history")
public class SearchCleanPost extends BaseAsyPost<String> {
    public String user_id;

    public SearchCleanPost(AsyCallBack<String> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected String parser(JSONObject o) throws Exception {
        TOAST = o.optString("message");
        if (o.optInt("code") == 200) {
            return o.optString("message");
        }
        return null;
    }
}
