/*
 * Shows the logged-in user's round avatar, passed as the "user_pic" extra, and the account
 * balance, fetched by MineAccountPost with the stored uid. AccountCallBack reruns that request,
 * and the recharge button opens RechargeActivity.
 */
package com.belrivel.materialcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.conn.MineAccountPost;
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.belrivel.materialcloud.utils.GlideBindAdapter;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundClick;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

public class MyAccountActivity extends BaseActivity {

    @BoundView(R.id.my_account_header_iv) // 我的 头像
    ImageView my_account_header_iv;

    @BoundView(R.id.my_account_balance_tv) // 我的 账户余额
    TextView my_account_balance_tv;

    private MineAccountPost accountPost = new MineAccountPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            // The balance string from the server goes into the view unchanged.
            my_account_balance_tv.setText(s);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });


    @Override
    public int layoutId() {
        return R.layout.activity_my_account;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        FullSceenUtil.setStatusColor(this,R.color.red_d80d01);
        setToolbarBackground(getResources().getColor(android.R.color.transparent),false);
        setToolbarRight("我的账户","",getResources().getColor(R.color.white),null);

        String urlAvatar = getIntent().getStringExtra("user_pic");
        // Values containing "http" are used as full image URLs; other values are treated as paths
        // and get the shop's base address in front.
        if (urlAvatar.contains("http")) {
            GlideBindAdapter.loadCircleImage(my_account_header_iv, R.mipmap.placeholder_header, urlAvatar);
        } else {
            GlideBindAdapter.loadCircleImage(my_account_header_iv, R.mipmap.placeholder_header, "http://www.shop.example/" + urlAvatar);
        }

        // user_id is set once here; AccountCallBack.onRefresh reuses it without reading the uid
        // again.
        accountPost.user_id = BaseApplication.preferences.readUid();
        accountPost.execute(this);

        setAppCallBack(new AccountCallBack());
    }

    @Override
    @BoundClick(R.id.my_account_recharge_tv) // 充值
    public void onClick(View v) {
        Intent intent = new Intent(this,RechargeActivity.class);
        startActivity(intent);
    }

    /**
     * Registered in initLayoutView so another screen can ask for a fresh balance, for example
     * after a recharge.
     */
    public class AccountCallBack implements AppCallBack{

        public void onRefresh() {
            accountPost.execute();
        }
    }
}
