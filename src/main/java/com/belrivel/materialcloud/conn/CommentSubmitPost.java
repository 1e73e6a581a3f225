/*
 * Carries a review for an order line (its text, user id, time and a list of image files) on the
 * form-based BaseAsyPostFrom base. It parses the "comment/submit" reply to the server message on
 * code 200 and to null otherwise.
 */
package com.belrivel.materialcloud.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

@HttpInlet("comment/submit")
public class CommentSubmitPost extends BaseAsyPostFrom<String> {

   public String orderinfo_id;
   public String create_time;
    public List<File> picurl;
   public String user_id;
    public String content;

    public CommentSubmitPost(AsyCallBack<String> callBack) {
        super(callBack);
    }

    @Override
    protected String fieldKey(String key, int i) {
        return key + i;
    }
    @Override
    protected String parser(JSONObject jsonObject) throws Exception {
        TOAST=jsonObject.optString("message");
        if (jsonObject.optInt("code")==200)
            return jsonObject.optString("message");
        return null;
    }
}
