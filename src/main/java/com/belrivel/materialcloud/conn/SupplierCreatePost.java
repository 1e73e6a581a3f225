/*
 * Submits a supplier application, sending a picture File beside the text fields, and extends
 * BaseAsyPostFrom rather than the BaseAsyPost its siblings use; parser returns the server message
 * on a 200 code and null otherwise.
 */
package com.belrivel.materialcloud.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.io.File;

import org.json.JSONObject;

@HttpInlet("supplier/create")
public class SupplierCreatePost extends BaseAsyPostFrom<String> {
    public String company, name, phone, mobile, category, content, user_id;
    public File picurl;

    public SupplierCreatePost(AsyCallBack<String> asyCallBack) {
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
