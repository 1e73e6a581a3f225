/*
 * Builds the order-confirmation screen and submits the order. initLayoutView reads the cart rows,
 * goods total, optional sku_id and count from the intent, then sends orderPost. Its callback fills
 * entityList (the adapter's data), inserts the cart rows after the address row when there is no
 * sku_id, keeps references to the address and detail rows, and shows the price. Row taps open the
 * address, coupon and invoice screens or toggle the elevator/floor choice on detailEntity, and
 * OrderConfirmCallBack takes back a chosen address or coupon. Submitting packs the goods rows as
 * JSON with detailEntity's fields into submitPost; on success it refreshes the cart and opens the
 * submitted-order screen.
 */
package com.belrivel.materialcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.adapter.OrderConfirmAdapter;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.AddressEntity;
import com.belrivel.materialcloud.bean.CouponsEntity;
import com.belrivel.materialcloud.bean.confirmorder.BaseConfirmOrderEntity;
import com.belrivel.materialcloud.bean.confirmorder.OrderDetailEntity;
import com.belrivel.materialcloud.bean.confirmorder.OrderGoodsEntity;
import com.belrivel.materialcloud.conn.OrderSubmitPost;
import com.belrivel.materialcloud.conn.ProductConfirmOrderPost;
import com.belrivel.materialcloud.fragments.CarFragment;
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderConfirmActivity extends BaseActivity implements View.OnClickListener{

    @BoundView(R.id.order_confirm_rv)
    RecyclerView order_confirm_rv;
    @BoundView(R.id.order_confirm_price_tv)
    TextView confirm_price_tv;
    @BoundView(isClick = true,value = R.id.order_confirm_submit_tv)
    TextView order_confirm_submit_tv;

    /**
     * Set from the "order_total" extra, defaulting to 0. It is sent with the request and used in
     * every displayed and submitted price.
     */
    private double goodsTotal = 0;

    private List<BaseConfirmOrderEntity> entityList = new ArrayList<>();

    private OrderConfirmAdapter orderAdapter;

    /**
     * Cart rows passed as parcelables under "cart_list", or an empty list when that extra is
     * absent.
     */
    private ArrayList<BaseConfirmOrderEntity> carList;

    /**
     * Points at the address row inside entityList; submit is allowed only when this has a
     * non-empty id.
     */
    private AddressEntity addressEntity;

    /**
     * Points at the detail row inside entityList. Coupon, invoice, freight and elevator changes
     * are written to its fields, and then the adapter is refreshed.
     */
    private OrderDetailEntity detailEntity;

    private ProductConfirmOrderPost orderPost = new ProductConfirmOrderPost(new AsyCallBack<List<BaseConfirmOrderEntity>>() {
        @Override
        public void onSuccess(String toast, int type, final List<BaseConfirmOrderEntity> entities) throws Exception {

            entityList.clear();
            entityList.addAll(entities);

            // An empty sku_id means the order comes from the cart, so the cart rows are merged
            // into the server's rows. Otherwise a single product is being bought and the count
            // shown is 1.
            if (TextUtils.isEmpty(orderPost.sku_id)){

                // postion stays 0 when no address row exists, which puts the cart rows at the top.
                // An address row at index 0 gives postion 1, so the cart rows land at 1, 2 and
                // onward.
                int postion = 0;
                int number = 0;
                for (int i = 0; i < entityList.size(); i++){
                    if (entityList.get(i).getItemType() == BaseConfirmOrderEntity.OREDER_ADDRESS){
                        postion = i + 1;
                        break;
                    }
                }

                // Inserting at postion+i keeps carList's order. number counts only goods rows, so
                // other row types in carList are not counted.
                for (int i = 0; i < carList.size(); i++){
                    entityList.add(postion+i,carList.get(i));
                    if (carList.get(i).getItemType() == BaseConfirmOrderEntity.ORDER_GOODS){
                        number++;
                    }
                }
                order_confirm_submit_tv.setText("结算("+number+")");
            }else {
                order_confirm_submit_tv.setText("结算("+1+")");
            }

            // The loop stops at the detail row, so only an address row placed before it is
            // captured.
            for (BaseConfirmOrderEntity orderEntity : entityList) {

                if (orderEntity.getItemType() == BaseConfirmOrderEntity.OREDER_ADDRESS){
                    addressEntity = (AddressEntity) orderEntity;
                }else if (orderEntity.getItemType() == BaseConfirmOrderEntity.ORDER_DETAIL){
                    detailEntity = (OrderDetailEntity) orderEntity;
                    break;
                }

            }

            // When goodsTotal is below detailEntity.price, freight becomes free_cost. For example,
            // goodsTotal 80 and price 100 show 80 + free_cost. At 120 it shows 120, and freight
            // keeps its server value.
            if (goodsTotal - detailEntity.price < 0){
                detailEntity.freight = detailEntity.free_cost;
                confirm_price_tv.setText(""+ (goodsTotal + detailEntity.freight));
            }else {
                confirm_price_tv.setText(""+ goodsTotal);
            }

            orderAdapter.onRefresh();

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // Any load failure closes the screen, because nothing can be confirmed without the
            // server's rows.
            UtilToast.show("加载失败...");
            finish();
        }
    });

    @Override
    public int layoutId() {
        return R.layout.activity_order_confirm;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {

        FullSceenUtil.setStatusColor(this, R.color.white);
        setToolbarBackground(getResources().getColor(R.color.white),true);
        setToolbarRight("确认订单","",getResources().getColor(R.color.black),null);

        order_confirm_rv.setLayoutManager(new LinearLayoutManager(this));
        orderAdapter = new OrderConfirmAdapter(entityList);
        order_confirm_rv.setAdapter(orderAdapter);

        orderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()){
                    case R.id.item_address_empty_tv:
                    case R.id.item_order_address_rl:
                        // Started without requesting a result. OrderConfirmCallBack.onreFresh is
                        // the method here that takes an address back.
                        startActivity(new Intent(OrderConfirmActivity.this,AddressSelectActivity.class));
                        break;
                    case R.id.item_order_detail_coupons_ll:

                        Bundle bundle = new Bundle();
                        // Hands the detail row's coupons to the selector as a parcelable list. The
                        // choice comes back through OrderConfirmCallBack.onSelectCoupons.
                        bundle.putParcelableArrayList("coupons_list", detailEntity.beanList);

                        startActivity(new Intent(OrderConfirmActivity.this,SelectCouponsActivity.class)
                                .putExtras(bundle));

                        break;
                    case R.id.item_order_detail_elevator_iv:

                        // The flag sets handle_type at submit: elevator sends "1" and floor sends
                        // "2".
                        detailEntity.isElevator = true;

                        orderAdapter.onRefresh();

                        break;
                    case R.id.item_order_detail_floor_iv:

                        detailEntity.isElevator = false;

                        orderAdapter.onRefresh();

                        break;
                    case R.id.item_order_detail_invoice_ll:

                        if (detailEntity != null){
                            // Request code 65 matches the case in onActivityResult, which writes
                            // the returned invoice into detailEntity.
                            startActivityForResult(new Intent(OrderConfirmActivity.this,SelectInvoiceActivity.class)
                                    .putExtra("invoice",detailEntity.invoice),65);
                        }
                        break;
                }

            }
        });

        // carList must be set before execute, because the request's onSuccess iterates it.
        carList = getIntent().hasExtra("cart_list") ? getIntent().getParcelableArrayListExtra("cart_list")
                : new ArrayList<BaseConfirmOrderEntity>();
        goodsTotal = getIntent().getDoubleExtra("order_total",0);

        orderPost.user_id = BaseApplication.preferences.readUid();
        orderPost.total_price = goodsTotal;
        orderPost.sku_id = getIntent().hasExtra("sku_id") ? getIntent().getStringExtra("sku_id") : "";
        orderPost.count = getIntent().getIntExtra("count",0);
        orderPost.execute(this);

        // Registers the inner callback through which a selected address or coupon is handed back
        // to this screen.
        setAppCallBack(new OrderConfirmCallBack());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode){
            case 65:
                if (resultCode == RESULT_OK){

                    // Only a RESULT_OK return changes the invoice; a cancelled selection keeps the
                    // previous one.
                    detailEntity.invoice = data.getStringExtra("invoice");
                    orderAdapter.onRefresh();
                    
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {

        // Submit requires an address row with a non-empty id; otherwise the user is asked to
        // choose an address.
        if (addressEntity != null && !TextUtils.isEmpty(addressEntity.id)){

            submitPost.address_id = addressEntity.id;
            submitPost.product = getProduct();
            submitPost.user_id = BaseApplication.preferences.readUid();
            submitPost.coupon_id = detailEntity.coupons_id;
            if (detailEntity.isElevator){
                submitPost.handle_type = "1";
            }else {
                submitPost.handle_type = "2";
            }
            submitPost.floor = detailEntity.floorNum;
            submitPost.postage_price = detailEntity.freight;
            submitPost.invoice = detailEntity.invoice;
            submitPost.remarks = orderAdapter.getRemarks();
            // The submitted total is goods plus freight minus the coupon: goods 80, freight 10 and
            // coupon 5 give 85. Freight here is free_cost whenever goods were below the detail
            // row's price.
            submitPost.total_price = goodsTotal + detailEntity.freight - detailEntity.coupons_num;
            submitPost.city = BaseApplication.preferences.readLocation();
            submitPost.execute(this);

        }else {
            UtilToast.show("请选择收货地址");
        }
    }

    /**
     * Collects only goods rows, in list order, into a JSON array of objects holding sku_id, title,
     * price and number (from current_count). With no goods rows the result is "[]". A row whose
     * put throws is logged and may be left out.
     */
    public String getProduct(){

        JSONArray array = new JSONArray();

        for (int i = 0; i < entityList.size(); i++){

            if (entityList.get(i).getItemType() == BaseConfirmOrderEntity.ORDER_GOODS){

                OrderGoodsEntity goodsEntity = (OrderGoodsEntity) entityList.get(i);

                JSONObject object = new JSONObject();

                try {

                    object.put("sku_id",goodsEntity.sku_id);
                    object.put("title",goodsEntity.title);
                    object.put("price",goodsEntity.price);
                    object.put("number",goodsEntity.current_count);

                    array.put(object);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return array.toString();
    }

    private OrderSubmitPost submitPost = new OrderSubmitPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {

            // The cart screen is refreshed through its static listener only when one is
            // registered.
            if (CarFragment.refreshListener != null){
                CarFragment.refreshListener.onRefresh();
            }
            // s is the new order id. It is passed on with the address, and this screen finishes,
            // so going back does not return to the confirmation.
            Intent intent = new Intent(OrderConfirmActivity.this, OrderSubmitActivity.class);
            intent.putExtra("address_entity",addressEntity);
            intent.putExtra("order_id",s);

            startActivity(intent);
            finish();

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });


    /**
     * Receives the address and coupon choices made on other screens and writes them into this
     * activity's rows.
     */
    public class OrderConfirmCallBack implements AppCallBack{

        public void onreFresh(AddressEntity addressEntity){

            OrderConfirmActivity.this.addressEntity = null;
            OrderConfirmActivity.this.addressEntity = addressEntity;

            // Replaces the row at index 0, which this code treats as the address row.
            entityList.set(0,addressEntity);
            orderAdapter.onRefresh();

        }

        public void onSelectCoupons(CouponsEntity.ConuponsBean bean){

            // A null bean means no coupon: id "0" and amount 0, so the price drops back to goods
            // plus freight.
            if (bean == null){
                detailEntity.coupons_id = "0";
                detailEntity.coupons_name = "不使用";
                detailEntity.coupons_num = 0;
            }else {
                detailEntity.coupons_id = bean.id;
                detailEntity.coupons_name = "-" + bean.small_money;
                detailEntity.coupons_num = bean.small_money;
            }

            orderAdapter.onRefresh();

            // Recomputes the shown price with the coupon. Goods 80, freight 10 and coupon 5 show
            // 85.
            confirm_price_tv.setText("" + (goodsTotal + detailEntity.freight - detailEntity.coupons_num));

        }

    }

}
