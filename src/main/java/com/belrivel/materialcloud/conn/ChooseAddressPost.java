/*
 * Loads the user's addresses from "product/choose_address" and maps each entry of the "data" array
 * to an AddressEntity. The list keeps server order. An empty array gives an empty list while a
 * non-200 code gives null, so the two cases stay distinct.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.bean.AddressEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("product/choose_address")
public class ChooseAddressPost extends BaseAsyPost<List<AddressEntity>> {

    public String user_id;

    public ChooseAddressPost(AsyCallBack<List<AddressEntity>> callBack) {
        super(callBack);
    }

    @Override
    protected List<AddressEntity> parser(JSONObject jsonObject) throws Exception {
        TOAST=jsonObject.optString("message");
        if (jsonObject.optInt("code")==200){
            List<AddressEntity> list=new ArrayList<>();
            JSONArray object=jsonObject.optJSONArray("data");
            for (int i=0;i<object.length();i++){
                JSONObject jsonObject1=object.optJSONObject(i);
                // Missing keys become empty strings through optString, so the fields set below are
                // never null.
                AddressEntity entity=new AddressEntity();
                //地址id
                entity.id=jsonObject1.optString("id");
                //收件人
                entity.name=jsonObject1.optString("name");
                //手机号码
                entity.mobile=jsonObject1.optString("mobile");
                //地址类型
                entity.handle_type=jsonObject1.optString("handle_type");
                //地址
                entity.handle=jsonObject1.optString("handle");
                //楼层
                entity.floor=jsonObject1.optString("floor");
                //详细地址
                entity.detail=jsonObject1.optString("detail");

                list.add(entity);
            }
            return list;
        }
        return null;
    }
}
