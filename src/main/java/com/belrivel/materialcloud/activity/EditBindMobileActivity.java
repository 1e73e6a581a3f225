/*
 * Changes the mobile number bound to the current user, which takes two SMS-style codes: one for
 * the old number and one for the new. Each "get code" button sends a VerificationCodePost, typed
 * "mob" for the old number and "newmob" for the new one. Each button is then disabled for a
 * 60-second countdown, and a successful reply's data string is saved in oldCode or newCode. The
 * confirm button checks the fields in a fixed order and sends both numbers and both typed codes in
 * one ChangeMobilePost. onDestroy cancels both countdowns.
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
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.conn.ChangeMobilePost;
import com.belrivel.materialcloud.conn.VerificationCodePost;
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.fenrilio.helper.bound.BoundClick;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilMatches;
import com.fenrilio.helper.util.UtilToast;

/**
 * Field initializers run in textual order, so the post callbacks are built before downTimer and
 * new_downTimer exist. This works because the callbacks only read those timers when they run.
 */
public class EditBindMobileActivity extends BaseActivity {

    @BoundView(R.id.edit_bindmobile_oldmobile_et)
    TextView oldmobile_et;
    @BoundView(R.id.edit_bindmobile_newmobile_et)
    EditText newmobile_et;
    @BoundView(R.id.edit_bindmobile_validation_code_et)
    EditText validation_code_et;
    @BoundView(R.id.edit_bindmobile_validation_code_tv)
    TextView validation_code_tv;
    @BoundView(R.id.edit_bindmobile_newvalidation_code_et)
    EditText newvalidation_code_et;
    @BoundView(R.id.edit_bindmobile_newvalidation_code_tv)
    TextView newvalidation_code_tv;


    private String mobile;
    private String oldCode;
    private String newCode;

    /**
     * On success it shows the server's data string s rather than the toast text, then closes the
     * screen.
     */
    private ChangeMobilePost mobilePost = new ChangeMobilePost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            UtilToast.show(s);
            finish();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    /**
     * On success it stores the returned string in oldCode, and the confirm step needs that to be
     * non-empty. On failure it stops the countdown and re-enables the button with its original
     * label, so the user can ask again at once.
     */
    private VerificationCodePost oldPost = new VerificationCodePost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            UtilToast.show(toast);
            oldCode = s;
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
            downTimer.cancel();
            validation_code_tv.setClickable(true);
            validation_code_tv.setText("获取验证码");
        }
    });
    /**
     * This mirrors oldPost for the new number: success fills newCode, and failure resets
     * new_downTimer and its button.
     */
    private VerificationCodePost newPost = new VerificationCodePost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            UtilToast.show(toast);
            newCode = s;
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
            new_downTimer.cancel();
            newvalidation_code_tv.setClickable(true);
            newvalidation_code_tv.setText("获取验证码");
        }
    });

    @Override
    public int layoutId() {
        return R.layout.activity_edit_bindmobile;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        FullSceenUtil.setStatusColor(this, R.color.white);
        setToolbarBackground(getResources().getColor(R.color.white), true);

        setToolbarRight("修改绑定手机", "", getResources().getColor(R.color.black), null);

    }

    @Override
    @BoundClick({R.id.edit_bindmobile_sure_tv, R.id.edit_bindmobile_newvalidation_code_tv, R.id.edit_bindmobile_validation_code_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_bindmobile_sure_tv:

                String new_mobile = newmobile_et.getText().toString().trim();
                String v_old_code = validation_code_et.getText().toString().trim();
                String v_new_code = newvalidation_code_et.getText().toString().trim();
                // Only spaces are removed here, while the new number is trimmed instead; for
                // example, "123 4567" becomes "1234567".
                mobile = oldmobile_et.getText().toString().replaceAll(" ", "");

                if (TextUtils.isEmpty(mobile)) {
                    UtilToast.show("请输入已绑定的手机号");
                    break;
                }
                if (!UtilMatches.checkMobile(mobile)) {
                    UtilToast.show("已绑定的手机号码无效");
                    break;
                }
                // oldCode is set only by a successful oldPost reply, so this blocks confirming
                // until a code for the old number has been requested in this screen. Later, only
                // the typed code v_old_code is sent, not oldCode.
                if (TextUtils.isEmpty(oldCode)){
                    UtilToast.show("请点击获取验证码");
                    break;
                }
                if (TextUtils.isEmpty(v_old_code)) {
                    UtilToast.show(getResources().getString(R.string.bindmobile_validation_code));
                    break;
                }

                if (TextUtils.isEmpty(new_mobile)) {
                    UtilToast.show(getResources().getString(R.string.bindmobile_hint));
                    break;
                }
                if (!UtilMatches.checkMobile(new_mobile)) {
                    UtilToast.show("请输入正确的手机号");
                    break;
                }
                if (TextUtils.isEmpty(newCode)){
                    UtilToast.show("请点击获取验证码");
                    break;
                }
                if (TextUtils.isEmpty(v_new_code)) {
                    UtilToast.show(getResources().getString(R.string.bindmobile_validation_code));
                    break;
                }

                // The user id comes from stored preferences, and mob and newmob carry the codes
                // the user typed in.
                mobilePost.user_id = BaseApplication.preferences.readUid();
                mobilePost.old_mobile=mobile;
                mobilePost.mob=v_old_code;
                mobilePost.new_mobile = new_mobile;
                mobilePost.newmob=v_new_code;
                mobilePost.execute(this);

                break;

            case R.id.edit_bindmobile_newvalidation_code_tv:
                String newmobile = newmobile_et.getText().toString().trim();
                String validation_code = validation_code_et.getText().toString().trim();
                // Asking for the new number's code requires the old number's code field to be
                // filled in first.
                if (TextUtils.isEmpty(validation_code)) {
                    UtilToast.show(getResources().getString(R.string.bindmobile_validation_code));
                    break;
                }
                if (TextUtils.isEmpty(newmobile)){
                    UtilToast.show(getResources().getString(R.string.bindmobile_hint));
                    break;
                }

                if (!UtilMatches.checkMobile(newmobile)) {
                    UtilToast.show("请输入正确的手机号");
                    break;
                }
                newPost.mobile=newmobile;
                newPost.type="newmob";
                newPost.execute(this);
                // The button is disabled right after the request is sent. It is enabled again
                // either by the countdown's onFinish or by newPost's onFail.
                view.setClickable(false);
                new_downTimer.start();
                break;
            case R.id.edit_bindmobile_validation_code_tv:
                mobile = oldmobile_et.getText().toString().replaceAll(" ", "");
                if (TextUtils.isEmpty(mobile)){
                    UtilToast.show("请输入已绑定的手机号");
                    break;
                }
                if (!UtilMatches.checkMobile(mobile)) {
                    UtilToast.show("已绑定的手机号码无效");
                    break;
                }
                oldPost.mobile = mobile;
                oldPost.type = "mob";
                oldPost.execute(this);
                // This is the same lock as for the new number: it lasts until downTimer finishes
                // or oldPost fails.
                view.setClickable(false);
                downTimer.start();
                break;
        }
    }

    /**
     * The countdown runs for 60 s with 1 s ticks, and each tick shows the whole seconds left using
     * integer division. For example, 59,999 ms shows "59秒". When it ends, the button becomes
     * clickable again with a retry label.
     */
    private CountDownTimer downTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            validation_code_tv.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            validation_code_tv.setClickable(true);
            validation_code_tv.setText("重新获取");
        }
    };
    private CountDownTimer new_downTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            newvalidation_code_tv.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            newvalidation_code_tv.setClickable(true);
            newvalidation_code_tv.setText("重新获取");
        }
    };
    @Override
    protected void onDestroy() {
        // Cancelling here stops pending ticks from updating views after the activity is gone.
        if (downTimer != null) {
            downTimer.cancel();
        }
        if (new_downTimer != null) {
            new_downTimer.cancel();
        }
        super.onDestroy();
    }
}
