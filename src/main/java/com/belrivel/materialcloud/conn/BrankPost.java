/*
 * Requests a page of the user's saved bank cards from "user_bank/index" and turns the reply into
 * one BankEntity. The parser reads the paging counts from the "data" object and each card from the
 * nested "data" array, adding them to beanList in server order. On any code other than 200 it
 * returns null, and only the message in TOAST is kept.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.BankEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("user_bank/index")
public class BrankPost extends BaseAsyPost<BankEntity> {

    /**
     * Read once from preferences when the object is built, so an existing instance does not see a
     * later login change.
     */
    public String user_id= BaseApplication.preferences.readUid();

    public int page;

    public BrankPost(AsyCallBack<BankEntity> callBack) {
        super(callBack);
    }

    @Override
    protected BankEntity parser(JSONObject jsonObject) throws Exception {
        // Stored before the code check so the server's message is available whether the call
        // succeeds or not.
        TOAST=jsonObject.optString("message");
        if (jsonObject.optInt("code")==200){
           BankEntity bankEntity=new BankEntity();
            JSONObject object=jsonObject.optJSONObject("data");
            // optInt yields 0 for a missing key, so an absent total reads as no cards.
            bankEntity.total=object.optInt("total");
            bankEntity.per_page=object.optInt("per_page");
            bankEntity.current_page=object.optInt("current_page");
            JSONArray jsonArray=object.optJSONArray("data");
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
                bankEntity.beanList.add(bankBean);
            }
            return bankEntity;
        }
        return null;
    }
}
