/*
 * Registers a new account by phone number, password and SMS code, with an optional username and
 * invite code. The code button checks the phone number, disables itself and sends
 * VerificationCodePost with type "reg". On success a 60-second CountDownTimer relabels the button
 * each second and re-enables it at the end; on failure the button is re-enabled at once. The
 * register button runs registerCommit, which strips spaces, validates the fields in order and
 * sends RegisterPost. On success the returned uid is saved and bound as the push alias,
 * LoginActivity's callback is notified, and the screen closes. onDestroy cancels the timer.
 */
package com.belrivel.materialcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrivel.alipushmanager.AliPushUtil;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.conn.RegisterPost;
import com.belrivel.materialcloud.conn.VerificationCodePost;
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.fenrilio.helper.bound.BoundClick;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilMatches;
import com.fenrilio.helper.util.UtilToast;

/**
 * @DescriptionDes: 注册Activity
 */
public class RegisterActivity extends BaseActivity {

    @BoundView(R.id.register_phone_et)
    EditText register_phone_et;
    @BoundView(R.id.register_password_et)
    EditText register_password_et;
    @BoundView(R.id.register_validation_et)
    EditText register_validation_et;
    @BoundView(R.id.register_validation_tv)
    TextView register_validation_tv;
    @BoundView(R.id.register_username_et)
    EditText register_username_et;
    @BoundView(R.id.register_invite_et)
    EditText register_invite_et;


    @Override
    public int layoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        FullSceenUtil.setStatusColor(this, R.color.white);
        setToolbarBackground(getResources().getColor(R.color.white), true);
        setToolbarRight("注册", "", getResources().getColor(R.color.black), null);
    }

    /**
     * One handler serves four views and dispatches on the clicked view's id.
     */
    @BoundClick({R.id.register_action_tv, R.id.register_showpassword_tv, R.id.register_agreement_tv,R.id.register_validation_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register_agreement_tv:/*服务协议*/
                Bundle bundle = new Bundle();
                bundle.putString("web_title", "用户服务协议");
                // The page title and address travel to MyWebActivity as the "web_title" and
                // "web_url" extras.
                bundle.putString("web_url", "http://www.cloudapp.example/interfaces/login/agreement");
                startActivity(new Intent(this, MyWebActivity.class).putExtras(bundle));
                break;
            case R.id.register_action_tv:/*注册*/
                registerCommit();
                break;
            case R.id.register_showpassword_tv:/*显示密码*/
                // The toggle's selected state is the visibility flag; because it is flipped first,
                // selected means the password is now shown in plain text.
                view.setSelected(!view.isSelected());
                if (view.isSelected()) {/*显示密码*/
                    register_password_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {/*隐藏密码*/
                    register_password_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Keeps the cursor at the end of the text after the transformation changes.
                register_password_et.setSelection(register_password_et.length());
                break;
            case R.id.register_validation_tv:
                // This only trims the ends, unlike registerCommit, which removes every space, so a
                // number typed with inner spaces reaches checkMobile with them.
                String register_phone = register_phone_et.getText().toString().trim();
                if (TextUtils.isEmpty(register_phone)) {
                    UtilToast.show("请输入手机号码...");
                    return;
                } else if (!UtilMatches.checkMobile(register_phone)) {
                    UtilToast.show("请输入正确的手机号码");
                    return;
                } else {
                    // Disabled before the request so repeated taps cannot send several code
                    // requests; it is re-enabled by onFail or by the timer's onFinish.
                    register_validation_tv.setClickable(false);
                    codePost.mobile = register_phone;
                    codePost.type="reg";
                    codePost.execute(this);
                }
                break;
        }
    }


    /*获取验证码倒计时*/
    private CountDownTimer downTimer = new CountDownTimer(60000, 1000) {

        // Runs every 1000 ms for 60000 ms; integer division shows whole seconds, e.g. 45800 ms
        // left gives 45 and the label "45秒".
        @Override
        public void onTick(long millisUntilFinished) {
            register_validation_tv.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // At the end of the countdown, the label changes to "重新获取" and the button becomes
            // tappable again.
            register_validation_tv.setText("重新获取");
            register_validation_tv.setClickable(true);
        }
    };

    /*获取验证码接口*/
    private VerificationCodePost codePost = new VerificationCodePost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String mobile) throws Exception {
            // The countdown starts only after the server accepts the request, so a failed request
            // does not lock the button for 60 seconds.
            downTimer.start();
            UtilToast.show(toast);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
            register_validation_tv.setClickable(true);
        }
    });

    /*注册前校验*/
    private void registerCommit() {
        // replaceAll removes every plain space anywhere, e.g. "138 0013 8000" becomes
        // "13800138000"; tabs and other whitespace are left alone.
        String phone = register_phone_et.getText().toString().replaceAll(" ", "");
        String password = register_password_et.getText().toString().replaceAll(" ", "");
        String validation = register_validation_et.getText().toString().replaceAll(" ", "");
        String username = register_username_et.getText().toString().replaceAll(" ","");
        String invite = register_invite_et.getText().toString().replaceAll(" ","");

        // Phone and password are checked before the code; username and invite code are never
        // validated and may be sent empty.
        if (TextUtils.isEmpty(phone)) {
            UtilToast.show(getString(R.string.login_mobile_hint));
        } else if (!UtilMatches.checkMobile(phone)) {
            UtilToast.show(getString(R.string.login_no_mobile));
        } else if (TextUtils.isEmpty(password)) {
            UtilToast.show(getString(R.string.login_pwd));
        } else if (password.length() < 6) {
            UtilToast.show(getString(R.string.password_pwdlenght_hint));
        } else if (TextUtils.isEmpty(validation)) {
            UtilToast.show(getString(R.string.bindmobile_validation_code));
        } else {
            registerPost.mobile = phone;
            registerPost.password = password;
            registerPost.code = validation;
            registerPost.username = username;
            registerPost.invite_code = invite;
            registerPost.execute(this);
        }
    }

    /*注册*/
    private RegisterPost registerPost = new RegisterPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String uid) throws Exception {
            // Saves the returned uid as the logged-in user id, binds it as the push alias,
            // notifies LoginActivity's callback, and then closes this screen.
            BaseApplication.preferences.saveUid(uid);
            /*绑定别名*/
            AliPushUtil.bindAlias(uid);
            /*发送通知刷新*/
            LoginActivity.LoginCallBack callBack = getAppCallBack(LoginActivity.class);
            callBack.onCallBack();
            finish();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // The base failure handling runs before the server message is toasted.
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onDestroy() {
        // Stops the countdown so it no longer updates the button after the screen is gone.
        if (downTimer != null){
            downTimer.cancel();
        }
        super.onDestroy();
    }
}
