/*
 * Looks up city keyword records for the given city and returns them as a list of
 * CitySeearchEntity. On a 200 code the top-level data array is read directly, and each object is
 * copied field by field as strings. Any other code gives null rather than an empty list.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.bean.CitySeearchEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("search/citykey")
public class SearchResultPost extends BaseAsyPost<List<CitySeearchEntity>> {
    public String city;

    public SearchResultPost(AsyCallBack<List<CitySeearchEntity>> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected List<CitySeearchEntity> parser(JSONObject o) throws Exception {
        TOAST = o.optString("message");
        List<CitySeearchEntity> list = null;
        if (o.optInt("code") == 200) {
            // A 200 response with an empty data array yields an empty list, which callers can tell
            // apart from the null returned on failure.
            list = new ArrayList<>();
            JSONArray array = o.optJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                JSONObject d = array.optJSONObject(i);
                CitySeearchEntity searchEntity = new CitySeearchEntity();
                searchEntity.city = d.optString("city");
                searchEntity.id = d.optString("id");
                searchEntity.status = d.optString("status");
                searchEntity.create_time = d.optString("create_time");
                searchEntity.print_id = d.optString("print_id");
                list.add(searchEntity);
            }
        }
        return list;
    }
}
