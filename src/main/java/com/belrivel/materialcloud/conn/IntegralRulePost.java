/*
 * Fetches the points rules list and wraps each rule's id and content text into Info.Content
 * entries inside one Info. Code 200 gives an Info, possibly with an empty list, and any other code
 * gives null. TOAST always receives the message.
 */
package com.belrivel.materialcloud.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 积分规则
 */
@HttpInlet("integral/integral_rules")
public class IntegralRulePost extends BaseAsyPost<IntegralRulePost.Info> {
    public IntegralRulePost(AsyCallBack back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject obj) throws Exception {
        TOAST = obj.optString("message");
        // Created before the code check so that a 200 response without a usable data array still
        // returns an empty Info rather than null.
        Info info = new Info();
        if (obj.optInt("code") == 200) {
            JSONArray mArray = obj.optJSONArray("data");
            if (mArray!=null){
                if (mArray.length()>0){
                    for (int i = 0; i < mArray.length(); i++) {
                        Info.Content content=new Info.Content();
                        JSONObject  object=mArray.optJSONObject(i);
                        content.id=object.optString("id");
                        content.content=object.optString("content");
                        info.infoList.add(content);
                    }
                }
            }
        } else {
            // Discards the prepared Info, so callers can treat null as a failure.
            info = null;
        }
        return info;
    }

    /**
     * Result holder for this request. infoList is created eagerly, so it is never null on a
     * returned Info.
     */
    public static class Info {
        public List<Content> infoList=new ArrayList<>();
        public static class Content{
            public String id;

            public String content;
        }

    }
}
