/*
 * Screen for entering a phone number and verification code, with a 60-second countdown on the code
 * button. Tapping the code label disables it and starts the timer, which shows the seconds left
 * and re-enables the label when it finishes. The submit action checks both fields for text and
 * then closes the screen.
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
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.fenrilio.helper.bound.BoundClick;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.util.UtilToast;

public class BindMobileActivity extends BaseActivity{

    @BoundView(R.id.bind_mobile_phone_et)
    EditText bind_mobile_phone_et;

    @BoundView(R.id.bind_mobile_validation_et)
    EditText bind_mobile_validation_et;

    @BoundView(R.id.bind_mobile_validation_tv)
    TextView bind_mobile_validation_tv;

    /**
     * Counts down 60 seconds in 1-second ticks. The label shows millisUntilFinished/1000, so 59500
     * ms displays as 59.
     */
    private CountDownTimer downTimer = new CountDownTimer(60*1000,1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            bind_mobile_validation_tv.setText(millisUntilFinished/1000+"秒");
        }

        @Override
        public void onFinish() {
            bind_mobile_validation_tv.setText("重新获取");
            bind_mobile_validation_tv.setClickable(true);
        }
    };

    @Override
    public int layoutId() {
        return R.layout.activity_bind_mobile;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        FullSceenUtil.setStatusColor(this,R.color.white);
        setToolbarBackground(getResources().getColor(R.color.white),true);
        setToolbarRight("绑定手机号","",getResources().getColor(R.color.black),null);
    }

    @BoundClick({R.id.bind_mobile_action_tv, R.id.bind_mobile_validation_tv })
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bind_mobile_action_tv:
                // Spaces are stripped first, so input made only of spaces counts as empty. The
                // phone is checked before the code, so only one message appears at a time.
                String phone = bind_mobile_phone_et.getText().toString().replaceAll(" ","");
                String validation = bind_mobile_validation_et.getText().toString().replaceAll(" ","");
                if (TextUtils.isEmpty(phone)){
                    UtilToast.show(getString(R.string.login_mobile_hint));
                }else if (TextUtils.isEmpty(validation)){
                    UtilToast.show(getString(R.string.bindmobile_validation_code));
                }else {
                    finish();
                }
                break;
            case R.id.bind_mobile_validation_tv:
                // The label is made unclickable before the timer starts, so repeated taps cannot
                // restart the countdown; onFinish restores it.
                bind_mobile_validation_tv.setClickable(false);
                downTimer.start();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the ticks from updating the label after the activity is destroyed.
        if (downTimer != null)
            downTimer.cancel();
    }
}
