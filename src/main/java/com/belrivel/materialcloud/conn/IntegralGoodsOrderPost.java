/*
 * Asks integral/new_buy for the order preview of one points product and maps it onto an
 * IntefralGoodsOrderEntity. The entity has the payment figures, an optional address and optional
 * product data. The user id comes from preferences and the product id from the caller. The parser
 * returns the entity on code 200 and null otherwise, and TOAST always holds the message.
 */
package com.belrivel.materialcloud.conn;

import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.IntefralGoodsOrderEntity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("Integral/new_buy")
public class IntegralGoodsOrderPost extends BaseAsyPost<IntefralGoodsOrderEntity> {
    /**
     * Captured once from preferences at construction time, not at send time.
     */
    public String user_id= BaseApplication.preferences.readUid();

            public String id;//商品id

    public IntegralGoodsOrderPost(AsyCallBack<IntefralGoodsOrderEntity> back) {
        super(back);
    }

    @Override
    protected IntefralGoodsOrderEntity parser(JSONObject obj) throws Exception {
        TOAST=obj.optString("message");
        if (obj.optInt("code")==200){
            IntefralGoodsOrderEntity orderEntity=new IntefralGoodsOrderEntity();
            // When data is missing on a 200 response, an entity with no fields filled is returned,
            // not null.
            if (obj.optJSONObject("data")!=null){
                JSONObject object=obj.optJSONObject("data");
                // All money and points values are kept as the strings the server sent. Any
                // arithmetic on them is left to the caller.
                orderEntity.inte_to_moneys=object.optString("inte_to_moneys");
                orderEntity.integral=object.optString("integral");
                orderEntity.pay_money=object.optString("pay_money");
                orderEntity.ceil_money=object.optString("ceil_money");
                orderEntity.deduction_inte=object.optString("deduction_inte");
                // Address is optional. If it is absent, orderEntity.address keeps whatever default
                // the entity class gives it.
                if (object.optJSONObject("address")!=null){
                    JSONObject addObject=object.optJSONObject("address");
                    IntefralGoodsOrderEntity.Address address=new IntefralGoodsOrderEntity.Address();
                    address.id=addObject.optString("id");
                    address.name=addObject.optString("name");
                    address.mobile=addObject.optString("mobile");
                    address.detail=addObject.optString("detail");
                    orderEntity.address=address;
                }
                // Product data is also optional. Only its picurl gets the fixed host prefix. The
                // other fields are copied as strings.
                if (object.optJSONObject("product_data")!=null){
                    JSONObject proDataObj=object.optJSONObject("product_data");
                    IntefralGoodsOrderEntity.ProductData productData=new IntefralGoodsOrderEntity.ProductData();
                    productData.id=proDataObj.optString("id");
                    productData.title=proDataObj.optString("title");
                    productData.picurl="http://www.shop.example/"+proDataObj.optString("picurl");
                    productData.number=proDataObj.optString("number");
                    productData.price=proDataObj.optString("price");
                    productData.freight=proDataObj.optString("freight");
                    orderEntity.productData=productData;
                }

            }
            return orderEntity;
        }
        return null;
    }
}
