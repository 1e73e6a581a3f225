/*
 * Loads one page of a supplier's order records into a SupplierInfoEntity with paging counts and
 * one SupplierInfoBean per row. On a 200 code every row of the nested data array is copied in
 * server order. Other codes give null.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.bean.SupplierInfoEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("supplier/info")
public class SupplierInfoPost extends BaseAsyPost<SupplierInfoEntity> {
    public int page;
    public String user_id;
    SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
    Date date = new Date();

    public SupplierInfoPost(AsyCallBack<SupplierInfoEntity> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected SupplierInfoEntity parser(JSONObject o) throws Exception {
        TOAST = o.optString("message");
        SupplierInfoEntity infoEntity = null;
        if (o.optInt("code") == 200) {
            infoEntity = new SupplierInfoEntity();
            JSONObject jsonObject = o.optJSONObject("data");
            // The three paging numbers come from the data object and default to 0 when absent,
            // since optInt is used.
            infoEntity.total = jsonObject.optInt("total");
            infoEntity.per_page = jsonObject.optInt("per_page");
            infoEntity.current_page = jsonObject.optInt("current_page");
            JSONArray data = jsonObject.optJSONArray("data");
            SupplierInfoEntity.SupplierInfoBean supplierInfoBean;
            JSONObject datum;
            for (int i = 0; i < data.length(); i++) {
                datum = data.optJSONObject(i);
                supplierInfoBean = new SupplierInfoEntity.SupplierInfoBean();
                supplierInfoBean.title = datum.optString("title");
                supplierInfoBean.create_time = datum.optString("create_time");
                supplierInfoBean.order_code = datum.optString("order_code");
                // price and total_price are read as doubles and become NaN when missing, while
                // number stays a string exactly as sent.
                supplierInfoBean.price = datum.optDouble("price");
                supplierInfoBean.number = datum.optString("number");
                supplierInfoBean.total_price = datum.optDouble("total_price");
                infoEntity.beanList.add(supplierInfoBean);
            }
        }
        return infoEntity;
    }
}
