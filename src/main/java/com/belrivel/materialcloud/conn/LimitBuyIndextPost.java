/*
 * Builds the flash-sale home screen from limit_buy/index: a banner picurl plus one LimitBuyEntity
 * per sale session. Each key of the product object is a session start time in seconds. Its array
 * holds the goods of that session. The parser compares each start time with the current clock to
 * label sessions as running or upcoming, marks the first running one as selected, and formats the
 * start as HH:mm. Non-200 codes give null.
 */
package com.belrivel.materialcloud.conn;

import android.util.Log;

import com.belrivel.materialcloud.bean.LimitBuyEntity;
import com.belrivel.materialcloud.bean.LimitBuyImgEntity;
import com.belrivel.materialcloud.bean.LimitBuyProductEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.text.SimpleDateFormat;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 限时抢购首页
 */
@HttpInlet("limit_buy/index")
public class LimitBuyIndextPost extends BaseAsyPost<LimitBuyImgEntity> {

    /**
     * The only request value on this post. It is not read by the parser.
     */
    public String city;
    /**
     * Counts running sessions so that only the first one is marked select. It lives on the
     * instance and is reset at each parse, so a refresh on the same object selects again.
     */
    private int count = 0;

    public LimitBuyIndextPost(
            AsyCallBack<LimitBuyImgEntity> back) {
        super(back);
    }

    @Override
    protected LimitBuyImgEntity parser(JSONObject obj) throws Exception {
        TOAST = obj.optString("message");
        // Reset here because count is an instance field. Without the reset, a second parse on the
        // same object would keep counting from the previous total and select nothing.
        count = 0;
        if (obj.optInt("code") == 200) {
            JSONObject jsonObject = obj.optJSONObject("data");
            LimitBuyImgEntity entity = new LimitBuyImgEntity();
            entity.picurl = jsonObject.optString("picurl");
            JSONObject productObj = jsonObject.optJSONObject("product");
            if (productObj != null) {
                // Sessions are added in the order keys() yields them. That order also decides
                // which running session counts as first.
                Iterator iterator = productObj.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next().toString();
                    JSONArray arr = productObj.optJSONArray(key);
                    LimitBuyEntity session = new LimitBuyEntity();
                    // The key is seconds and the clock is milliseconds, so the key is scaled by
                    // 1000. For example, with now at 5,000,000 ms and key "4000", elapsed is
                    // 1,000,000 and the session is running. With key "6000", elapsed is negative
                    // and it is upcoming. Exactly zero also counts as upcoming.
                    long elapsed = System.currentTimeMillis() - Long.parseLong(key) * 1000L;
                    if (elapsed > 0) {
                        count++;
                        session.state_name = "抢购中";
                        // Only the first running session gets select set. Later running sessions
                        // and all upcoming ones keep the entity's default.
                        if (count == 1) {
                            session.select = true;
                        }

                    } else {
                        session.state_name = "即将开场";
                    }
                    // Formats with the device's default time zone, so the shown HH:mm follows
                    // local time.
                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                    session.time = formatter.format(Long.parseLong(key) * 1000L);

                    Log.e("zzz", session.time + "");
                    //判断是否已开始售卖，true-时间到了，可以开始售卖了  false-尚未到开始售卖的时间
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject item = arr.optJSONObject(i);
                        LimitBuyProductEntity limitBuyProductEntity = new LimitBuyProductEntity();
                        // Each product inherits its session's state. The string comparison depends
                        // on the exact running label set above.
                        if (session.state_name.equals("抢购中")) {
                            limitBuyProductEntity.isStartBuy = true;
                        } else {
                            limitBuyProductEntity.isStartBuy = false;
                        }
                        limitBuyProductEntity.id = item.optString("id");
                        limitBuyProductEntity.product_id = item.optString("product_id");
                        limitBuyProductEntity.sku_id = item.optString("sku_id");
                        limitBuyProductEntity.title = item.optString("title");
                        limitBuyProductEntity.pic = item.optString("pic");
                        // optDouble yields NaN when a price is missing.
                        limitBuyProductEntity.original_price = item.optDouble("original_price");
                        limitBuyProductEntity.price = item.optDouble("price");
                        limitBuyProductEntity.current_count = item.optString("current_count");
                        limitBuyProductEntity.sum_count = item.optString("sum_count");
                        limitBuyProductEntity.start_time = item.optString("start_time");
                        limitBuyProductEntity.unit = item.optString("unit");
                        session.list.add(limitBuyProductEntity);
                    }
                    entity.buylist.add(session);

                }

            }

            return entity;
        } else {
            return null;
        }
    }
}
