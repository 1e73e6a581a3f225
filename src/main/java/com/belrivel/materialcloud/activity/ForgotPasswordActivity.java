/*
 * Runs the forgotten-password screen: the user requests an SMS code for a phone number, then
 * submits that code with a new password. Taps go through onClick, which validates the inputs and
 * fills the shared codePost or changePwdPost request objects before executing them. The code
 * request disables the get-code label until its callback answers, and success starts a 60-second
 * countdown that re-enables the label. A failed password change also resets the countdown so a new
 * code can be requested, and onDestroy cancels the timer.
 */
package com.belrivel.materialcloud.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.conn.ChangePwdPost;
import com.belrivel.materialcloud.conn.VerificationCodePost;
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.fenrilio.helper.bound.BoundClick;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilMatches;
import com.fenrilio.helper.util.UtilToast;

public class ForgotPasswordActivity extends BaseActivity {

    @BoundView(R.id.forgot_phone_et)
    EditText phone_et;

    @BoundView(R.id.forgot_validation_et)
    EditText validation_et;

    @BoundView(R.id.forgot_password_et)
    EditText password_et;

    @BoundView(R.id.forgot_confirmpassword_et)
    EditText confirmpassword_et;

    @BoundView(R.id.forgot_validation_tv)
    TextView validation_tv;


    @Override
    public int layoutId() {
        return R.layout.activity_forgot_password;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        FullSceenUtil.setStatusColor(this, R.color.white);
        setToolbarBackground(getResources().getColor(R.color.white), true);
        setToolbarRight("忘记密码", "", getResources().getColor(R.color.black), null);
    }

    @BoundClick({R.id.forgot_validation_tv, R.id.forgot_action_tv})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forgot_validation_tv://验证码
                // Spaces are stripped, so a number typed as "138 0000 0000" is checked and sent as
                // one digit string.
                String phone = phone_et.getText().toString().replaceAll(" ", "");
                if (TextUtils.isEmpty(phone)) {
                    UtilToast.show(getString(R.string.login_mobile_hint));
                    return;
                }

                if (!UtilMatches.checkMobile(phone)) {
                    UtilToast.show(getString(R.string.login_no_mobile));
                    return;
                }

                // The label stays disabled until the code request answers, so repeated taps cannot
                // send several requests; onFail or the countdown's onFinish re-enables it.
                validation_tv.setClickable(false);
                // The same codePost object is reused, so its fields are overwritten on every tap
                // before execute.
                codePost.type = "find";
                codePost.mobile = phone;
                codePost.execute(this);

                break;
            case R.id.forgot_action_tv://修改密码
                // All four inputs lose their spaces before checking, so a password typed with
                // spaces is checked and sent without them.
                String forgot_phone = phone_et.getText().toString().replaceAll(" ", "");
                String forgot_validation = validation_et.getText().toString().replaceAll(" ", "");
                String password = password_et.getText().toString().replaceAll(" ", "");
                String confirmpassword = confirmpassword_et.getText().toString().replaceAll(" ", "");

                // The checks run in order and return at the first failure, so each tap shows at
                // most one toast.
                if (TextUtils.isEmpty(forgot_phone)) {
                    UtilToast.show(getString(R.string.login_mobile_hint));
                    return;
                }

                if (!UtilMatches.checkMobile(forgot_phone)) {
                    UtilToast.show(getString(R.string.login_no_mobile));
                    return;
                }

                if (TextUtils.isEmpty(forgot_validation)) {
                    UtilToast.show(getString(R.string.bindmobile_validation_code));
                    return;
                }

                if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmpassword)) {
                    UtilToast.show(getString(R.string.login_pwd));
                    return;
                }

                // Both fields need at least 6 characters after spaces are removed; "abc 123"
                // becomes "abc123" and passes.
                if (password.length() < 6 || confirmpassword.length() < 6) {
                    UtilToast.show(getString(R.string.password_pwdlenght_hint));
                    return;
                }

                if (!password.equals(confirmpassword)) {
                    UtilToast.show(getString(R.string.forget_password));
                    return;
                }
                changePwdPost.mobile = forgot_phone;
                changePwdPost.password = password;
                changePwdPost.code = forgot_validation;
                changePwdPost.execute(this);
                break;
        }
    }

    /**
     * 60秒倒计时
     */
    private CountDownTimer downTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division shows whole seconds left, e.g. 45500 ms gives "45秒"; ticks come
            // about once per 1000 ms over the 60000 ms run.
            validation_tv.setText(String.format("%s秒", millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // This re-enables the label and offers a retry; changePwdPost.onFail also calls this
            // method directly to reset the label at once.
            validation_tv.setClickable(true);
            validation_tv.setText("重新获取");
        }
    };


    /**
     * 获取验证码
     */
    private VerificationCodePost codePost = new VerificationCodePost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String mobile) throws Exception {
            UtilToast.show(toast);
            // The countdown starts only after the request succeeds, so while it is pending the
            // label is disabled but keeps its text.
            downTimer.start();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // The label is re-enabled without a countdown so the user can retry right away.
            validation_tv.setClickable(true);
            UtilToast.show(toast);
        }
    });


    /**
     * 更改密码
     */
    private ChangePwdPost changePwdPost = new ChangePwdPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String response) throws Exception {
            // Success shows the response string and closes the screen.
            UtilToast.show(response);
            finish();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
            // Cancelling first stops pending ticks. The direct onFinish call then restores the
            // clickable retry label immediately instead of waiting out the 60 seconds.
            downTimer.cancel();
            downTimer.onFinish();
        }
    });


    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from updating validation_tv after the activity is destroyed.
        if (downTimer != null) {
            downTimer.cancel();
        }
        super.onDestroy();
    }
}
