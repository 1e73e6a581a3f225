/*
 * Downloads the whole region set and flattens it into one list of ProvinceEntity. Provinces,
 * cities and areas are each read from their own array under data, and all three are appended to
 * the same list. An entry's level can then be told only from its parent_id and its place in the
 * list. A code other than 200 gives null.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.bean.ProvinceEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//获取省市区街道
@HttpInlet("address/all_areas")
public class AddressAreasPost extends BaseAsyPost<List<ProvinceEntity>> {
    public AddressAreasPost(AsyCallBack<List<ProvinceEntity>> back) {
        super(back);
    }

    @Override
    protected List<ProvinceEntity> parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        if (jsonObject.optInt("code") == 200) {
            List<ProvinceEntity> list = new ArrayList<>();
            JSONObject data = jsonObject.optJSONObject("data");
            JSONArray provinces = data.optJSONArray("province");
            for(int i=0; i<provinces.length(); i++) {
                JSONObject item = provinces.optJSONObject(i);
                ProvinceEntity entity = new ProvinceEntity();
                entity.id = item.optString("id");
                entity.name = item.optString("name");
                entity.code = item.optString("code");
                // Provinces have no parent, so they get the marker "0"; cities and areas below
                // take parent_id from pcode instead.
                entity.parent_id = "0";
                list.add(entity);
            }

            // The three loops run in this order, so every city follows all provinces and every
            // area follows all cities in the returned list.
            JSONArray citys = data.optJSONArray("city");
            for(int i=0; i<citys.length(); i++) {
                JSONObject item = citys.optJSONObject(i);
                ProvinceEntity entity = new ProvinceEntity();
                entity.id = item.optString("id");
                entity.name = item.optString("name");
                entity.code = item.optString("code");
                entity.parent_id = item.optString("pcode");
                list.add(entity);
            }

            JSONArray areas = data.optJSONArray("area");
            for(int i=0; i<areas.length(); i++) {
                JSONObject item = areas.optJSONObject(i);
                ProvinceEntity entity = new ProvinceEntity();
                entity.id = item.optString("id");
                entity.name = item.optString("name");
                entity.code = item.optString("code");
                entity.parent_id = item.optString("pcode");
                list.add(entity);
            }
            return list;
        }
        return null;
    }
}
