/*
 * Fetches the user's saved addresses and maps each element of the data array to an AddressEntity,
 * field by field. A non-200 reply gives null, and a 200 reply with an empty array gives an empty
 * list.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.bean.AddressEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//地址管理 列表
@HttpInlet("address/manage_address")
public class AddressManagePost extends BaseAsyPost<List<AddressEntity>> {
    public String user_id;
    public AddressManagePost(AsyCallBack<List<AddressEntity>> back) {
        super(back);
    }

    @Override
    protected List<AddressEntity> parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        if (jsonObject.optInt("code") == 200) {
            List<AddressEntity> list = new ArrayList<>();
            // The loop relies on data being an array; each element becomes exactly one entity, in
            // server order.
            JSONArray array = jsonObject.optJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                AddressEntity entity = new AddressEntity();
                entity.id = item.optString("id");
                entity.name = item.optString("name");
                entity.mobile = item.optString("mobile");
                entity.province = item.optString("province");
                entity.city = item.optString("city");
                entity.area = item.optString("area");
                entity.street = item.optString("street");
                entity.handle_type = item.optString("handle_type");
                entity.floor = item.optString("floor");
                // The flag arrives under the key default and is stored as isdefault, the same name
                // the add and edit requests use.
                entity.isdefault = item.optString("default");
                // detail is read only here; neither the add nor the edit request has a matching
                // field.
                entity.detail = item.optString("detail");
                list.add(entity);
            }
            return list;
        }
        return null;
    }
}
