/*
 * Confirms an exchange of points for a product. The product and the user's point balance come from
 * the starting intent, and buyPost fetches an address for the user. setAddress then fills in the
 * address, product and point figures, and enables the exchange button only when the balance covers
 * the cost and stock remains. Tapping the address opens an address picker, and a chosen address
 * comes back through the registered IntegralCallBack. The exchange itself is sent by finishPost,
 * which on success asks the mall screen and MyFragment to refresh and then closes this screen.
 */
package com.belrivel.materialcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.AddressEntity;
import com.belrivel.materialcloud.bean.ProductIntefralEntity;
import com.belrivel.materialcloud.conn.IntegralBuyPost;
import com.belrivel.materialcloud.conn.IntegralFinishPost;
import com.belrivel.materialcloud.fragments.MyFragment;
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.belrivel.materialcloud.utils.GlideBindAdapter;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

public class IntegralExchangeActivity extends BaseActivity implements View.OnClickListener{

    @BoundView(R.id.item_order_address_name_tv)
    TextView address_name_tv;

    @BoundView(R.id.item_order_address_detail_tv)
    TextView address_detail_tv;

    @BoundView(R.id.item_order_address_tel_tv)
    TextView address_tel_tv;

    @BoundView(value = R.id.item_address_empty_tv, isClick = true)
    TextView address_empty_tv;

    @BoundView(R.id.item_order_integral_iv)
    ImageView order_integral_iv;

    @BoundView(R.id.item_order_integral_name_iv)
    TextView order_integral_name_tv;

    @BoundView(R.id.item_order_integral_price_tv)
    TextView order_integral_price_tv;

    @BoundView(R.id.integral_exchange_total_tv)
    TextView total_tv;

    @BoundView(R.id.integral_exchange_expend_tv)
    TextView expend_tv;

    @BoundView(value = R.id.integral_exchange_tv, isClick = true)
    TextView integral_exchange_tv;

    @BoundView(value = R.id.item_order_address_rl, isClick = true)
    RelativeLayout order_address_rl;

    /**
     * This is null until buyPost succeeds or an address is handed over through IntegralCallBack;
     * onClick checks for null before exchanging.
     */
    private AddressEntity addressBean;

    private ProductIntefralEntity entity;

    /**
     * This is the point balance passed in by the caller. It defaults to 0 when the extra is
     * absent, which disables the exchange button for any product that costs points.
     */
    private int total_integral;
    @Override
    public int layoutId() {
        return R.layout.activity_integral_exchange;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        FullSceenUtil.setStatusColor(this, R.color.white);
        setToolbarBackground(getResources().getColor(R.color.white), true);
        setToolbarRight("兑换商品", "", getResources().getColor(R.color.black), null);
        entity = getIntent().getParcelableExtra("integral_product");
        total_integral = getIntent().getIntExtra("integral_total" , 0);
        // Product details are drawn inside setAddress, so they appear only after this address
        // request succeeds.
        buyPost.user_id = BaseApplication.preferences.readUid();
        buyPost.execute(this);
        // This is registered so another screen can look up this activity's callback and pass in an
        // address.
        setAppCallBack(new IntegralCallBack());
    }

    private IntegralBuyPost buyPost = new IntegralBuyPost(new AsyCallBack<AddressEntity>() {
        @Override
        public void onSuccess(String toast, int type, AddressEntity addressBean) throws Exception {
            IntegralExchangeActivity.this.addressBean = addressBean;
            setAddress();
        }


        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });


    private void setAddress() {
        // An address with an empty name counts as no address, and the prompt to choose one is
        // shown instead.
        if (TextUtils.isEmpty(addressBean.name)) {
            address_empty_tv.setVisibility(View.VISIBLE);
        } else {
            address_empty_tv.setVisibility(View.GONE);
            address_name_tv.setText("收货人：" + addressBean.name);
            address_detail_tv.setText("收货地址：" + addressBean.detail);
            address_tel_tv.setText(addressBean.mobile);
        }

        // pic holds a relative path that is appended to the image host.
        GlideBindAdapter.loadRectResImage(order_integral_iv, R.mipmap.placeholder,"http://www.api-host.example/" + entity.pic);
        order_integral_name_tv.setText(entity.title);
        order_integral_price_tv.setText("积分：" + entity.integral);

        total_tv.setText("" + total_integral);
        expend_tv.setText("" + entity.integral);
        // Example: balance 500, cost 300 and stock 2 enable the button. A balance of 200 or stock
        // of 0 greys the button and turns off clicks, so onClick never receives an exchange tap.
        if ((total_integral - entity.integral) >= 0 && entity.number > 0) {
            integral_exchange_tv.setBackgroundColor(getResources().getColor(R.color.orange_ff));
            integral_exchange_tv.setClickable(true);
        }else {
            integral_exchange_tv.setBackgroundColor(getResources().getColor(R.color.gray_99));
            integral_exchange_tv.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_address_empty_tv://选择收货地址
            case R.id.item_order_address_rl:
                Intent intent = new Intent();
                intent.setClass(this, AddressSelectActivity.class);
                startActivity(intent);
                break;
            case R.id.integral_exchange_tv://兑换
                // An address without an id cannot be sent as address_id, so the user is asked to
                // pick one first.
                if (addressBean == null || TextUtils.isEmpty(addressBean.id)) {
                    UtilToast.show("请选择收货地址");
                    return;
                }
                finishPost.user_id = BaseApplication.preferences.readUid();
                finishPost.address_id = addressBean.id;
                finishPost.product_id = entity.id;
                finishPost.execute(this);
                break;
        }
    }

    private IntegralFinishPost finishPost = new IntegralFinishPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            UtilToast.show(toast);
            // When no mall callback is available, calling it throws NullPointerException. That
            // exception is caught so the exchange still completes and the screen closes.
            try {
                IntegralMallActivity.IntegralMallCallback callback = getAppCallBack(IntegralMallActivity.class);
                callback.onRefresh();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            // MyFragment's static listener may be null, so it is checked before the refresh.
            if (MyFragment.refreshListener != null) {
                MyFragment.refreshListener.onRefresh();
            }

            IntegralExchangeActivity.this.finish();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    public class IntegralCallBack implements AppCallBack {

        /**
         * Replacing addressBean and redrawing lets a newly added or selected address enable the
         * exchange without another request.
         */
        public void addOrSelectAddress(AddressEntity entity) {
            addressBean = null;
            addressBean = entity;
            setAddress();
        }
    }
}
