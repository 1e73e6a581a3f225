/*
 * Binds a phone number to the user id stored in preferences in two steps: request an SMS code,
 * then submit the number with that code. codePost sends the number with type "bind". On success it
 * starts a 60-second countdown on the code button, which stays unclickable until the countdown
 * finishes or the request fails. mobliePost sends the user id, number and code. On success it
 * returns RESULT_OK to the caller and closes. Leaving through the toolbar back arrow clears the
 * saved user id first. onDestroy cancels the timer so it stops updating the view.
 */
package com.belrivel.materialcloud.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.conn.LoginBMobliePost;
import com.belrivel.materialcloud.conn.VerificationCodePost;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilMatches;
import com.fenrilio.helper.util.UtilToast;

public class WXBindMobileActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.base_toolbar)
    Toolbar base_toolbar;
    @BoundView(R.id.base_title_tv)
    TextView base_title_tv;
    @BoundView(R.id.register_phone_et)
    EditText register_phone_et;
    @BoundView(R.id.wxmobile_validation_et)
    EditText wxmobile_validation_et;
    @BoundView(isClick = true, value = R.id.wxmobile_validation_tv)
    TextView wxmobile_validation_tv;
    @BoundView(isClick = true, value = R.id.wxmobile_action_tv)
    TextView wxmobile_action_tv;

    /**
     * Last number read from the phone field with spaces stripped; both buttons re-read it on every
     * tap.
     */
    private String mobile;

    /**
     * Runs 60000 ms in 1000 ms ticks. The button shows whole seconds left, so 59400 ms left shows
     * 59 followed by the seconds suffix.
     */
    private CountDownTimer downTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            wxmobile_validation_tv.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            wxmobile_validation_tv.setText("重新获取");
            wxmobile_validation_tv.setClickable(true);
        }
    };

    @Override
    public int layoutId() {
        return R.layout.activity_wx_mobile;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState){
        base_toolbar.setNavigationIcon(R.mipmap.back_black);
        base_toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        base_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the stored user id means backing out without binding leaves no user id
                // in preferences.
                BaseApplication.preferences.saveUid("");
                finish();
            }
        });
        base_title_tv.setText("绑定手机号");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.wxmobile_validation_tv:
                // Spaces are removed before validation, so "138 0000 0000" is checked as
                // "13800000000".
                mobile = register_phone_et.getText().toString().replaceAll(" ","");
                if(TextUtils.isEmpty(mobile)){
                    UtilToast.show("请输入手机号");
                } else {
                    if(UtilMatches.checkMobile(mobile)){
                        // Disabled before sending so repeated taps cannot send more code requests;
                        // codePost's onFail or the timer's onFinish makes it clickable again.
                        wxmobile_validation_tv.setClickable(false);
                        codePost.type = "bind";
                        codePost.mobile = mobile;
                        codePost.execute(this);
                    } else {
                        UtilToast.show("请输入正确的手机号");
                    }
                }
                break;
            case R.id.wxmobile_action_tv:
                // The number is read again at submit, so it is whatever the field holds now, not
                // necessarily the number the code was sent to.
                mobile = register_phone_et.getText().toString().replaceAll(" ","");
                if(TextUtils.isEmpty(mobile)){
                    UtilToast.show("请输入手机号");
                } else {
                    if(UtilMatches.checkMobile(mobile)){
                        String code = wxmobile_validation_et.getText().toString().replaceAll(" ","");
                        if(TextUtils.isEmpty(code)){
                            UtilToast.show("请输入验证码");
                        } else {
                            // The bind request is tied to the user id saved in preferences, the
                            // same value the back arrow clears.
                            mobliePost.user_id = BaseApplication.preferences.readUid();
                            mobliePost.mobile = mobile;
                            mobliePost.code = code;
                            mobliePost.execute(this);
                        }
                    } else {
                        UtilToast.show("请输入正确的手机号");
                    }
                }
                break;
            default:
                break;
        }
    }

    private VerificationCodePost codePost = new VerificationCodePost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String data) throws Exception {
            // The countdown starts only after the server accepts the request, so a failed request
            // never locks the button for 60 seconds.
            downTimer.start();
            UtilToast.show(toast);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
            wxmobile_validation_tv.setClickable(true);
        }
    });

    private LoginBMobliePost mobliePost = new LoginBMobliePost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String data) throws Exception {
            // Shows the response data, not the toast argument, as the success message.
            UtilToast.show(data);
            // RESULT_OK tells the starting screen the number was bound before this screen closes.
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onDestroy() {
        // The field is set to null after cancelling, so the check prevents a second cancel on a
        // repeated destroy.
        if (downTimer != null) {
            downTimer.cancel();
            downTimer = null;
        }
        super.onDestroy();
    }
}
