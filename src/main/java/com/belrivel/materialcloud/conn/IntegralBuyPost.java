/*
 * Looks up the user's default delivery address for a points exchange; a code-200 reply always
 * yields an AddressEntity, filled from data.address when that object is present, while other codes
 * give null.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.bean.AddressEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

//积分兑换: 默认收货地址
@HttpInlet("integral/buy")
public class IntegralBuyPost extends BaseAsyPost<AddressEntity> {

    public String user_id;

    public IntegralBuyPost(AsyCallBack<AddressEntity> back) {
        super(back);
    }

    @Override
    protected AddressEntity parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        if (jsonObject.optInt("code") == 200) {
            // Without an address an empty entity is returned, so the screen shows the empty hint.
            AddressEntity entity = new AddressEntity();
            // Only the address object may be absent; data itself must exist, since
            // optJSONObject("address") is called on it directly.
            JSONObject address = jsonObject.optJSONObject("data").optJSONObject("address");
            if (address != null) {
                entity.id = address.optString("id");
                entity.name = address.optString("name");
                entity.mobile = address.optString("mobile");
                entity.detail = address.optString("detail");
            }
            return entity;
        }
        return null;
    }
}
