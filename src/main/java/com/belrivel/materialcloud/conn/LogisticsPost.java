/*
 * Fetches the tracking entries for an order and maps each element of data to a LogisticsEntity
 * with id, name and timestamps. Code 200 gives a list and any other code gives null. TOAST always
 * holds the message.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.bean.LogisticsEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 快递物流
 */
@HttpInlet("order/logistics")
public class LogisticsPost extends BaseAsyPost<List<LogisticsEntity>> {

    public String order_id;

    public LogisticsPost(AsyCallBack<List<LogisticsEntity>> back) {
        super(back);
    }

    @Override
    protected List<LogisticsEntity> parser(JSONObject obj) throws Exception {
        TOAST = obj.optString("message");
        List<LogisticsEntity> list;
        if (obj.optInt("code") == 200) {
            // Created before reading data, so a 200 response with missing or empty data returns an
            // empty list rather than null.
            list = new ArrayList<>();
            JSONArray dataList = obj.optJSONArray("data");
            if (dataList!=null&&dataList.length()>0){
                // Entries keep the server's array order. No sorting by create_time is done here.
                for (int i = 0; i <dataList.length() ; i++) {
                    JSONObject jsonObject=dataList.optJSONObject(i);
                    LogisticsEntity entity=new LogisticsEntity();
                    entity.id=jsonObject.optString("id");
                    entity.name=jsonObject.optString("name");
                    entity.create_time=jsonObject.optString("create_time");
                    entity.update_time=jsonObject.optString("update_time");
                    list.add(entity);
                }
            }
        } else {
            // null marks failure, distinct from the empty list of a successful call.
            list = null;
        }
        return list;
    }

}
