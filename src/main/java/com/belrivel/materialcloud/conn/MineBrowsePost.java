/*
 * Turns the user's browse history, grouped by time keys, into one flat list for a sectioned view.
 * For each key the parser adds a BROWSE_TIME header entry and then one BROWSE_GOODS entry per
 * product viewed under it. Code 200 gives the list and any other code gives null. TOAST always
 * holds the message.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.bean.BrowseEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人中心--浏览足迹
 */
@HttpInlet("mine/user_browse")
public class MineBrowsePost extends BaseAsyPost<List<BrowseEntity>> {
    public String user_id;

    public MineBrowsePost(AsyCallBack<List<BrowseEntity>> back) {
        super(back);
    }

    @Override
    protected List<BrowseEntity> parser(JSONObject obj) throws Exception {
        TOAST = obj.optString("message");
        List<BrowseEntity> mlist;
        if (obj.optInt("code") == 200) {
            mlist = new ArrayList<>();
            JSONObject dataObj = obj.optJSONObject("data");
            try {
                // If data is null, or a key maps to something that is not an array, a
                // NullPointerException is thrown. The catch below absorbs it and the list returned
                // holds only the rows added before that point.
                Iterator iterator = dataObj.keys();
                while (iterator.hasNext()) {
                    // Header rows carry only time. Goods rows carry the product fields, and the
                    // view type passed to the constructor tells them apart.
                    BrowseEntity separate = new BrowseEntity(BrowseEntity.BROWSE_TIME);
                    //time
                    String time = iterator.next().toString();
                    separate.time = time;
                    mlist.add(separate);
                    //浏览商品数据
                    JSONArray arr = dataObj.optJSONArray(time);
                    // For data {"k1":[g1,g2],"k2":[g3]} the result is [header k1, g1, g2, header
                    // k2, g3].
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject browseObj = arr.optJSONObject(i);
                        BrowseEntity good_entity = new BrowseEntity(BrowseEntity.BROWSE_GOODS);
                        good_entity.product_id = browseObj.optString("product_id");
                        good_entity.title = browseObj.optString("title");
                        good_entity.unit = browseObj.optString("unit");
                        good_entity.pic = browseObj.optString("pic");
                        // optDouble makes a missing price NaN.
                        good_entity.price = browseObj.optDouble("price");
                        mlist.add(good_entity);
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else {
            mlist = null;
        }
        return mlist;
    }
}
