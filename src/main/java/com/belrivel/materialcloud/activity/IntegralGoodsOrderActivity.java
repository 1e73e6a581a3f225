/*
 * Confirms a points-exchange order for one product and submits it. initLayoutView reads the
 * product id, registers IntegralCallBack and runs IntegralGoodsOrderPost. Its success handler
 * stores the order data, copies any address into addressBean and fills the product, deduction,
 * freight, points and remaining-payment views. Tapping the address area opens
 * AddressSelectActivity, and IntegralCallBack.addOrSelectAddress is the entry through which an
 * address can be handed back. Tapping iv_pay sends IntegralGoodsPayPost. On success it opens the
 * exchange record when nothing is left to pay, or otherwise hands a PayEntity to
 * IntegralGoodsPayWayActivity; it then asks the store screen to refresh and closes.
 */
package com.belrivel.materialcloud.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.AddressEntity;
import com.belrivel.materialcloud.bean.IntefralGoodsOrderEntity;
import com.belrivel.materialcloud.conn.IntegralGoodsOrderPost;
import com.belrivel.materialcloud.conn.IntegralGoodsPayPost;
import com.belrivel.materialcloud.utils.GlideBindAdapter;
import com.belrivel.materialcloud.utils.StatusBarUtil;
import com.belrivel.paysdk.entity.PayEntity;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

/**
 * 兑换
 * 提交
 * 订单
 */

public class IntegralGoodsOrderActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(isClick = true, value = R.id.item_address_empty_tv)
    TextView address_empty_tv;
    @BoundView(isClick = true, value = R.id.item_order_address_rl)
    RelativeLayout order_address_rl;

    @BoundView(isClick = true, value = R.id.iv_pay)
    ImageView iv_pay;

    @BoundView(value = R.id.item_order_address_name_tv)
    TextView address_name_tv;

    @BoundView(value = R.id.item_order_address_tel_tv)
    TextView address_tel_tv;

    @BoundView(value = R.id.item_order_address_detail_tv)
    TextView address_detail_tv;

    @BoundView(R.id.item_order_integral_iv)
    ImageView order_integral_iv;

    @BoundView(R.id.item_order_integral_name_iv)
    TextView order_integral_name_tv;

    @BoundView(R.id.item_order_integral_price_tv)
    TextView order_integral_price_tv;

    @BoundView(R.id.tv_integral_deduction)
    TextView tv_integral_deduction;

    @BoundView(R.id.tv_freight)
    TextView tv_freight;

    @BoundView(R.id.et_remark)
    EditText et_remark;

    @BoundView(R.id.tv_integral_num)
    TextView tv_integral_num;

    @BoundView(R.id.tv_consume_integral)
    TextView tv_consume_integral;

    @BoundView(R.id.tv_other_pay)
    TextView tv_other_pay;
    /**
     * Product id from the "id" extra, sent as product_id with the pay request.
     */
    private String id;
    /**
     * Shipping address in use. It is set from the order response or replaced through
     * IntegralCallBack, and its id is required before paying.
     */
    private AddressEntity addressBean;
    /**
     * Order data from the last successful IntegralGoodsOrderPost; it is null until then, which the
     * pay tap checks first.
     */
    private IntefralGoodsOrderEntity intefralGoodsOrderEntityInfo;

    private IntegralGoodsOrderPost integralGoodsOrderPost = new IntegralGoodsOrderPost(new AsyCallBack<IntefralGoodsOrderEntity>() {
        @Override
        public void onSuccess(String toast, int type, IntefralGoodsOrderEntity orderEntity) throws Exception {
            intefralGoodsOrderEntityInfo = orderEntity;
            // A new entity is always created, so setAddress has an object even when the response
            // has no address; its fields then stay null and the empty-address prompt shows.
            addressBean = new AddressEntity();
            if (orderEntity.address != null && !TextUtils.isEmpty(orderEntity.address.name)) {
                addressBean.name = orderEntity.address.name;
                addressBean.detail = orderEntity.address.detail;
                addressBean.mobile = orderEntity.address.mobile;
                addressBean.id = orderEntity.address.id;
            }
            setAddress();
            GlideBindAdapter.loadRectResImage(order_integral_iv , R.mipmap.placeholder, orderEntity.productData.picurl);
            order_integral_name_tv.setText(orderEntity.productData.title);
            // Amounts are shown as the returned strings with a currency prefix; no arithmetic is
            // done here.
            order_integral_price_tv.setText("¥ " + orderEntity.productData.price);
            tv_integral_deduction.setText("-¥" + orderEntity.ceil_money);
            tv_freight.setText("¥ " + orderEntity.productData.freight);
            tv_integral_num.setText(orderEntity.integral);
            tv_consume_integral.setText(orderEntity.deduction_inte);
            tv_other_pay.setText("另需支付 : ¥" + orderEntity.pay_money);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    private IntegralGoodsPayPost integralGoodsPayPost = new IntegralGoodsPayPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String order) throws Exception {
            UtilToast.show(toast);
            // The string is compared exactly. A pay_money of "0" skips payment and opens the
            // exchange record, while "0.00" would still go to the pay-way screen.
            if (intefralGoodsOrderEntityInfo.pay_money.equals("0")){
                startVerifyActivity(IntegralExchangeRecordActivity.class);
            }else {
                Intent intent = new Intent(context, IntegralGoodsPayWayActivity.class);
                // The PayEntity is built by writing five strings into a Parcel: product id,
                // amount, the order string from the response, a subject text and a type text.
                Parcel parcel = Parcel.obtain();
                parcel.writeString(intefralGoodsOrderEntityInfo.productData.id);
                parcel.writeString(intefralGoodsOrderEntityInfo.pay_money);
                parcel.writeString(order);
                parcel.writeString("购买");
                parcel.writeString("pay");
                parcel.marshall();
                // Rewinding to position 0 lets the PayEntity constructor read from the first
                // string written, so the write order must match the order in which it reads its
                // fields.
                parcel.setDataPosition(0);
                PayEntity entity = new PayEntity(parcel);
                // Recycled only after PayEntity has been built from it.
                parcel.recycle();
                intent.putExtra("order_pay", entity);
                startActivity(intent);
            }
            // Asks the store screen to reload through its registered app callback. If none is
            // registered or the cast fails, the exception is printed and checkout still finishes.
            try {
                ((IntegralStoreActivity.CallBakc) BaseApplication.INSTANCE.getAppCallBack(IntegralStoreActivity.class)).onRefresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Closes this screen in both branches, after the next screen has been started.
            finish();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    public int layoutId() {
        return R.layout.activity_integral_goods_order;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        StatusBarUtil.immersive(this, Color.BLACK, 0.0f);
        setToolbarBackground(getResources().getColor(R.color.white), true);
        setToolbarRight("确认订单", "", getResources().getColor(R.color.black_000000), null);
        // Registers IntegralCallBack so that an address can be delivered back to this screen while
        // it is open.
        setAppCallBack(new IntegralCallBack());
        id = getIntent().getStringExtra("id");
        integralGoodsOrderPost.id = getIntent().getStringExtra("id");
        integralGoodsOrderPost.execute(true);
    }


    /**
     * Replaces the current address with the one passed in, as is, and redraws the address block.
     */
    public class IntegralCallBack implements AppCallBack {
        public void addOrSelectAddress(AddressEntity address) {
            addressBean = null;
            addressBean = address;
            setAddress();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_order_address_rl:
            case R.id.item_address_empty_tv://跳转我的地址
                Intent intent = new Intent();
                intent.setClass(this, AddressSelectActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_pay:
                // The tap is ignored until the order details have loaded.
                if (intefralGoodsOrderEntityInfo == null) {
                    return;
                }
                // The address, whether it came from the order response or from the callback, must
                // have an id; otherwise a prompt asks the user to choose one.
                if (TextUtils.isEmpty(addressBean.id)) {
                    UtilToast.show("请选择收货地址");
                    return;
                }
                integralGoodsPayPost.address_id = addressBean.id;
                integralGoodsPayPost.product_id = id;
                integralGoodsPayPost.remarks = et_remark.getText().toString();
                // Points deducted and the amount to pay are sent back exactly as the order request
                // returned them.
                integralGoodsPayPost.deduction_inte = intefralGoodsOrderEntityInfo.deduction_inte;
                integralGoodsPayPost.pay_money = intefralGoodsOrderEntityInfo.pay_money;
                integralGoodsPayPost.execute(true);
                break;
        }
    }

    private void setAddress() {
        // Emptiness is judged by name only. With no name, the prompt is shown and the name, detail
        // and phone views keep whatever they held; otherwise the prompt is hidden and all three
        // are filled.
        if (TextUtils.isEmpty(addressBean.name)) {
            address_empty_tv.setVisibility(View.VISIBLE);
        } else {
            address_empty_tv.setVisibility(View.GONE);
            address_name_tv.setText("收货人：" + addressBean.name);
            address_detail_tv.setText("收货地址：" + addressBean.detail);
            address_tel_tv.setText(addressBean.mobile);
        }
    }

    /**
     * Entry point used by the detail screen; the id is read back from the "id" extra in
     * initLayoutView.
     */
    public static void StartActivity(Context context, String id) {
        context.startActivity(new Intent(context, IntegralGoodsOrderActivity.class).putExtra("id", id));
    }
}
