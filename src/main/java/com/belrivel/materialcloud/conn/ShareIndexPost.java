/*
 * Fetches share text for the given type and returns a ShareEntity with title and content, or null
 * when the code is not 200.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.bean.ShareEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("share/index")
public class ShareIndexPost extends BaseAsyPost<ShareEntity> {
    public String type;

    public ShareIndexPost(AsyCallBack<ShareEntity> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected ShareEntity parser(JSONObject o) throws Exception {
        TOAST = o.optString("message");
        ShareEntity shareEntity = null;
        if (o.optInt("code") == 200) {
            JSONObject object = o.optJSONObject("data");
            shareEntity=new ShareEntity();
            // Missing title or content keys become empty strings, not null, because optString is
            // used.
            shareEntity.title=object.optString("title");
            shareEntity.content=object.optString("content");
        }
        return shareEntity;
    }
}
