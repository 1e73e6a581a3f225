/*
 * Requests the banks a user can add, with no request fields, and maps each entry of the data array
 * to an id and a name. A code-200 reply yields a new list in server order; any other code gives
 * null after the message is kept in TOAST.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.bean.BrankListEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//可添加的银行名称
@HttpInlet("user_bank/bank_list")
public class HasBrankListPost extends BaseAsyPost<List<BrankListEntity>> {

    public HasBrankListPost(AsyCallBack<List<BrankListEntity>> back) {
        super(back);
    }

    @Override
    protected List<BrankListEntity> parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        if (jsonObject.optInt("code") == 200) {
            JSONArray array = jsonObject.optJSONArray("data");
            // A fresh list is built on every parse, so an empty data array yields an empty list
            // rather than null.
            List<BrankListEntity> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                BrankListEntity entity = new BrankListEntity();
                entity.id = obj.optString("id");
                entity.name = obj.optString("name");
                list.add(entity);
            }
            return list;
        }
        return null;
    }
}
