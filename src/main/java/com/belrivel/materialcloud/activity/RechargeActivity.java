/*
 * Recharge screen. On submit, the typed amount is checked, then the Alipay package, and then
 * AlipayIndexPost is sent with the stored uid and the amount. Its success callback packs the
 * returned order code into a PayEntity and starts PayUtil.aliPay. paySuccess then asks
 * MyAccountActivity to refresh and closes the screen. Only the submit view is bound with isClick,
 * so onClick does not check which view was tapped.
 */
package com.belrivel.materialcloud.activity;

import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.conn.AlipayIndexPost;
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.belrivel.materialcloud.utils.PackUtil;
import com.belrivel.paysdk.PayUtil;
import com.belrivel.paysdk.ali.interfaces.PayCallBack;
import com.belrivel.paysdk.entity.PayEntity;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

/**
 * 账户充值: the amount creates an Alipay order on the server, which is then paid through
 * Alipay.
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener, PayCallBack {

    @BoundView(R.id.recharge_amount_et)
    EditText recharge_amount_et;
    @BoundView(value = R.id.recharge_submit_tv, isClick = true)
    TextView recharge_submit_tv;

    /**
     * The post object keeps the fields set in onClick, so the amount read here is the one sent
     * with this request.
     */
    private AlipayIndexPost alipayPost = new AlipayIndexPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String order_code) throws Exception {
            // Same parcel layout as the order pay screens: id, price, orderno, subject, body.
            Parcel parcel = Parcel.obtain();
            // order_code fills both the id slot and the orderno slot. The write order must match
            // the order in which PayEntity's Parcel constructor reads.
            parcel.writeString(order_code);
            parcel.writeString(alipayPost.amount);
            parcel.writeString(order_code);
            parcel.writeString("充值");
            parcel.writeString("recharge");
            // Rewinds to the start so PayEntity reads from the first string.
            parcel.setDataPosition(0);
            PayEntity payEntity = new PayEntity(parcel);
            // Recycled once the constructor has read it.
            parcel.recycle();
            new PayUtil(RechargeActivity.this).aliPay(RechargeActivity.this, payEntity, "http://www.shop.example/interfaces/alipay/notifyurl");
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    public int layoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        FullSceenUtil.setStatusColor(this, R.color.white);
        setToolbarBackground(getResources().getColor(R.color.white), true);
        setToolbarRight("充值", "", getResources().getColor(R.color.black), null);
    }

    @Override
    public void onClick(View v) {
        String amount = recharge_amount_et.getText().toString().trim();
        // Text that cannot be parsed leaves money at 0, which the check below treats like an empty
        // field. Examples are "abc", "." and "-5" (the last parses to a value ≤ 0).
        double money = 0;
        try {
            money = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
        }
        if (TextUtils.isEmpty(amount) || money <= 0) {
            UtilToast.show("请输入充值金额");
            return;
        }
        if (!PackUtil.isInstall(this, "com.eg.android.AlipayGphone")) {
            PackUtil.launchAppDetail(this, "com.eg.android.AlipayGphone", null);
            return;
        }
        alipayPost.user_id = BaseApplication.preferences.readUid();
        // The trimmed text is sent, not money, so "10.5" reaches the server exactly as typed.
        alipayPost.amount = amount;
        alipayPost.execute(this);
    }

    @Override
    public void paySuccess(String payName) {
        UtilToast.show("充值成功");
        try {
            // A failure to get or call the account callback is only printed, so finish still runs.
            MyAccountActivity.AccountCallBack callBack = getAppCallBack(MyAccountActivity.class);
            callBack.onRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }
}
