/*
 * Logs the user in, either with mobile and password or through WeChat. On success it stores the
 * returned uid and binds it as the push-service alias, then calls setSelect to refresh other open
 * screens and route on. position, taken from the "tab_location" extra, chooses where setSelect
 * goes. WeChat login takes two steps: WXUtils returns an openid and avatar, and these feed
 * wxLoginPost. If the server answers phone "1", a mobile-binding screen opens for a result, and
 * setSelect runs only when that screen returns RESULT_OK. LoginCallBack lets another screen
 * trigger setSelect as well.
 */
package com.belrivel.materialcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.belrivel.alipushmanager.AliPushUtil;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.conn.LoginPost;
import com.belrivel.materialcloud.conn.WXLoginPost;
import com.belrivel.materialcloud.fragments.ClassilyFragment;
import com.belrivel.materialcloud.fragments.HomeFragment;
import com.belrivel.materialcloud.fragments.MyFragment;
import com.belrivel.materialcloud.fragments.NoopsycheMaterialFragment;
import com.belrivel.materialcloud.fragments.ProductFragment;
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.belrivel.materialcloud.utils.WXUtils;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundClick;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.util.UtilKeyBoard;
import com.fenrilio.helper.util.UtilMatches;
import com.fenrilio.helper.util.UtilToast;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录
 */

public class LoginActivity extends BaseActivity {
    @BoundView(R.id.login_mobile_et)
    EditText login_mobile_et;
    @BoundView(R.id.login_password_et)
    EditText login_password_et;
    @BoundView(R.id.login_password_show_iv)
    ImageView login_password_show_iv;

    /**
     * Copy of the most recent WeChat login result. It is cleared before each copy, so no keys
     * remain from an earlier attempt.
     */
    private Map<String, String> mMap = new HashMap<>();
    /**
     * Target chosen by the caller, 0 when the extra is absent. In setSelect only 3, 4 and 11 to 14
     * lead anywhere; every other value just closes this screen.
     */
    public int position;

    /**
     * Request code for the mobile-binding screen, checked in onActivityResult.
     */
    private static int WX_LOGIN_REQUEST = 1022;

    @Override
    public int layoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        FullSceenUtil.setStatusColor(this, R.color.white);
        position = getIntent().getIntExtra("tab_location", 0);
        setAppCallBack(new LoginCallBack());
    }

    @Override
    @BoundClick({
            R.id.login_close_iv,
            R.id.login_register_tv,
            R.id.login_action_tv,
            R.id.login_del_iv,
            R.id.login_password_show_iv,
            R.id.login_forget_tv,
            R.id.login_wx_iv
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_close_iv:
                // The keyboard is closed before the screen finishes.
                UtilKeyBoard.closeKeybord(this.login_mobile_et);
                finish();
                break;

            case R.id.login_register_tv:
                startActivity(new Intent(this, RegisterActivity.class));
                break;

            case R.id.login_forget_tv:
                startActivity(new Intent(this, ForgotPasswordActivity.class));
                break;

            case R.id.login_action_tv:
                String mobile = this.login_mobile_et.getText().toString().trim();
                String pwd = this.login_password_et.getText().toString().trim();
                // The checks run in order, and the first one that fails shows its message and
                // stops. Both fields are trimmed first, so a valid mobile with password " abc12 "
                // is sent as "abc12" and rejected only at the length check (5 < 6).
                if (TextUtils.isEmpty(mobile)) {
                    UtilToast.show(getString(R.string.login_mobile_hint));
                } else if (TextUtils.isEmpty(pwd)) {
                    UtilToast.show(getString(R.string.login_pwd));
                } else if (!UtilMatches.checkMobile(mobile)) {
                    UtilToast.show(getString(R.string.login_no_mobile));
                } else if (pwd.length() < 6) {
                    UtilToast.show(getString(R.string.password_pwdlenght_hint));
                } else {
                    this.loginPost.mobile = mobile;
                    this.loginPost.password = pwd;
                    this.loginPost.execute(this);
                }
                break;

            case R.id.login_del_iv:
                login_mobile_et.setText("");
                break;

            case R.id.login_password_show_iv:
                // Selected means the password is shown as plain text, and unselected means it is
                // masked. The icon's selected state is the only record of which mode is active.
                login_password_show_iv.setSelected(!login_password_show_iv.isSelected());
                if (login_password_show_iv.isSelected()) {
                    login_password_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //隐藏密码
                    login_password_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // The cursor goes back to the end of the text after the transformation method
                // changes.
                login_password_et.setSelection(login_password_et.getText().length());
                break;

            case R.id.login_wx_iv:
                // The app is registered with WeChat before the login is started.
                WXUtils.regToWx(this);
                WXUtils.loginWx();
                WXUtils.setOnIWXLoginListener(new WXUtils.IWXLoginListener() {
                    @Override
                    public void onLoginCallback(Map<String, String> res) {
                        Http.getInstance().dismiss();
                        mMap.clear();
                        mMap.putAll(res);
                        // The openid and headimgurl keys from the WeChat result become the server
                        // request's openid and picurl.
                        wxLoginPost.openid = mMap.get("openid");
                        wxLoginPost.picurl = mMap.get("headimgurl");
                        wxLoginPost.execute(LoginActivity.this);
                    }
                });
                break;
        }
    }

    /**
     * Password login. On success the data is the user's uid.
     */
    private LoginPost loginPost = new LoginPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String data) throws Exception {
            // The uid is stored and bound as the push alias before setSelect runs the refreshes
            // and routing.
            BaseApplication.preferences.saveUid(data);

            // 阿里推送：绑定账号, 登陆成功绑定账号
            AliPushUtil.bindAlias(data);

            UtilToast.show(toast);
            setSelect();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });

    public WXLoginPost wxLoginPost = new WXLoginPost(new AsyCallBack<Map<String, String>>() {
        @Override
        public void onSuccess(String toast, int type, Map<String, String> data) throws Exception {

            BaseApplication.preferences.saveUid(data.get("uid"));

            // 阿里推送：绑定账号, 登陆成功绑定账号
            AliPushUtil.bindAlias(data.get("uid"));

            // A phone value of "1" sends the user to bind a mobile first, and login completes only
            // through onActivityResult. Any other value completes it at once.
            if (data.get("phone").equals("1")) {
                Intent intent = new Intent(LoginActivity.this, WXBindMobileActivity.class);
                startActivityForResult(intent, WX_LOGIN_REQUEST);
            } else {
                setSelect();
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK from the binding screen finishes the login. Any other result leaves the
        // user on this screen.
        if (requestCode == WX_LOGIN_REQUEST && resultCode == RESULT_OK) {
            setSelect();
        }
    }

    /**
     * Runs after any successful login. It tells every registered screen to refresh, then goes to
     * the target chosen by position and always finishes. Each lookup has its own try, so a screen
     * that is not registered does not stop the ones after it.
     */
    public void setSelect() {
        // Kept for the routing at the end. If MainActivity has no registered callback it stays
        // null, and positions 3 and 4 then only close this screen.
        MainActivity.NavigationCallBack callBack = null;
        try {
            callBack = getAppCallBack(MainActivity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            HomeFragment.HomeCallBack homeCallBack = getAppCallBack(HomeFragment.class);
            homeCallBack.onRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //刷新跳转fragment
        try {
            // A second lookup of MainActivity's callback, used here to refresh by user type.
            MainActivity.NavigationCallBack navigationCallBack = getAppCallBack(MainActivity.class);
            navigationCallBack.onRefreshUserType();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ClassilyFragment.ClassilyCallBack classilyCallBack = getAppCallBack(ClassilyFragment.class);
            classilyCallBack.onReFresh();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //刷新材料云报价
        try {
            ProductFragment.ProductCallBack productCallBack = getAppCallBack(ProductFragment.class);
            productCallBack.onRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //刷新品牌产品列表
        try {
            BrandProductListActivity.BrandProductCallBack productCallBack = getAppCallBack(BrandProductListActivity.class);
            productCallBack.onRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //刷新会员特价商品列表
        try {
            SpecialActivity.SpecialGoodsCallBack specialGoodsCallBack = getAppCallBack(SpecialActivity.class);
            specialGoodsCallBack.onRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 刷新首页新品推荐的跳转，材料云首页的item
        try {
            // This lookup and the next go through BaseApplication.INSTANCE; the others use this
            // activity's getAppCallBack.
            NoopsycheMaterialFragment.CallBack materialCallBack = BaseApplication.INSTANCE.getAppCallBack(NoopsycheMaterialFragment.class);
            materialCallBack.onRefreshData();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //刷新更多
        try {
            MoreGoodsActivity.CallBack moreCallBack = BaseApplication.INSTANCE.getAppCallBack(MoreGoodsActivity.class);
            moreCallBack.onRefreshData();
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            LimitBuyActivity.LimitBuyCallBack buyCallBack = getAppCallBack(LimitBuyActivity.class);
            buyCallBack.onRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Routing: 3 calls onCar. 4 refreshes MyFragment's listener when one is set, then calls
        // onMy. 11 opens MyCollectActivity, 12 OftenBuyActivity, 13 MessageCenterActivity and 14
        // PhotoOrderActivity.
        if (position == 3) {
            if (callBack != null) {
                callBack.onCar();
            }
        } else if (position == 4) {
            if (callBack != null) {
                if (MyFragment.refreshListener != null){
                    MyFragment.refreshListener.onRefresh();
                }
                callBack.onMy();
            }
        } else if (position == 11) {
            Intent intent = new Intent();
            intent.setClass(LoginActivity.this, MyCollectActivity.class);
            startActivity(intent);
        } else if (position == 12) {
            Intent intent = new Intent();
            intent.setClass(LoginActivity.this, OftenBuyActivity.class);
            startActivity(intent);
        } else if (position == 13 ){
            Intent intent = new Intent();
            intent.setClass(LoginActivity.this, MessageCenterActivity.class);
            startActivity(intent);
        } else if (position == 14 ) {
            Intent intent = new Intent();
            intent.setClass(LoginActivity.this, PhotoOrderActivity.class);
            startActivity(intent);

        }
        // Runs for every position, so this screen always closes after a successful login.
        finish();
    }

    /**
     * Registered in initLayoutView so that another screen can finish the login flow here through
     * setSelect.
     */
    public class LoginCallBack implements AppCallBack {
        public void onCallBack() {
            setSelect();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
