/*
 * Uploads a new avatar image for a user to mine/change_avatar. It extends BaseAsyPostFrom and
 * holds the image as a File field. The parser returns the data string on code 200 and null
 * otherwise.
 */
package com.belrivel.materialcloud.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.io.File;

import org.json.JSONObject;

/**
 * 修改用户头像
 */
@HttpInlet(value = "mine/change_avatar")
public class MineAvatarPost extends BaseAsyPostFrom<String> {

    public String user_id;

    /**
     * A File rather than a path string, so the caller must supply an existing image file.
     */
    public File picurl;

    public MineAvatarPost(AsyCallBack<String> back) {
        super(back);
    }

    @Override
    protected String parser(JSONObject obj) throws Exception {
        TOAST = obj.optString("message");
        return obj.optInt("code") == 200 ? obj.optString("data") : null;
    }
}
