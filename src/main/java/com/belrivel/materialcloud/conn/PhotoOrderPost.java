/*
 * Sends a photo order to "quick_order/photo_order" with user_id, content, count and a picture held
 * as a File in picurl. It extends BaseAsyPostFrom instead of BaseAsyPost. Code 200 returns the
 * message and anything else returns null.
 */
package com.belrivel.materialcloud.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.io.File;

import org.json.JSONObject;

@HttpInlet("quick_order/photo_order")
public class PhotoOrderPost extends BaseAsyPostFrom<String> {
    public String user_id;
    public String content;
    public int count;
    public File picurl;

    public PhotoOrderPost(AsyCallBack<String> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected String parser(JSONObject jsonObject) throws Exception {
        this.TOAST = jsonObject.optString("message");
        return jsonObject.optInt("code") == 200 ? jsonObject.optString("message") : null;
    }
}
