/*
 * Requests the delivery charge text for a city from homepage/peisong and returns it wrapped in
 * Info.
 */
package com.belrivel.materialcloud.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 购物车物流金额
 */
@HttpInlet("homepage/peisong")
public class LogisticsPolicyPost extends BaseAsyPost<LogisticsPolicyPost.Info> {

    public String city;

    public LogisticsPolicyPost(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject obj) throws Exception {
        // No code check and no TOAST update. Every response yields an Info whose data is the data
        // field as a string.
        Info info = new Info();
        info.data = obj.optString("data");
        return info;
    }

    public static class Info {
        public String data;
    }

}
