/*
 * Fetches the user's bank cards for "user_bank/width_bank", where "data" is a flat array with no
 * paging fields. Each entry becomes a BankBean that also carries its image URL and update time,
 * and the parser returns one BankEntity holding them all. A non-200 code yields null, with the
 * message kept in TOAST.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.BankEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("user_bank/width_bank")
public class BrankSelectPost extends BaseAsyPost<BankEntity> {

    public String user_id= BaseApplication.preferences.readUid();

    public BrankSelectPost(AsyCallBack<BankEntity> callBack) {
        super(callBack);
    }

    @Override
    protected BankEntity parser(JSONObject jsonObject) throws Exception {
        TOAST=jsonObject.optString("message");
        if (jsonObject.optInt("code")==200){
            // An empty array still returns a BankEntity with no cards, so null only ever signals a
            // non-200 code.
            JSONArray jsonArray=jsonObject.optJSONArray("data");
            BankEntity bankEntity=new BankEntity();

            for (int i=0;i<jsonArray.length();i++){
                JSONObject jsonObject1=jsonArray.optJSONObject(i);
                BankEntity.BankBean bankBean=new BankEntity.BankBean();
                bankBean.id=jsonObject1.optString("id");
                bankBean.bank_name=jsonObject1.optString("bank_name");
                bankBean.bank_id=jsonObject1.optString("bank_id");
                bankBean.bank_card=jsonObject1.optString("bank_card");
                bankBean.create_time=jsonObject1.optString("create_time");
                bankBean.mobile=jsonObject1.optString("mobile");
                bankBean.name=jsonObject1.optString("name");
                bankBean.user_id=jsonObject1.optString("user_id");
                bankBean.update_time=jsonObject1.optString("update_time");
                // Every card starts unselected here, whatever the server sends.
                bankBean.isSelect=false;
                bankBean.imgUrl=jsonObject1.optString("imgUrl");
                bankEntity.beanList.add(bankBean);
            }

            return bankEntity;
        }

        return null;
    }
}
