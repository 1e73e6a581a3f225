/*
 * Account-security settings screen with two rows: one opens the screen for changing the bound
 * mobile number, the other opens the password-change screen.
 */
package com.belrivel.materialcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.fenrilio.helper.bound.BoundClick;

public class AccountSafeActivity extends BaseActivity {

    @Override
    public int layoutId() {
        return R.layout.activity_account_safe;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        FullSceenUtil.setStatusColor(this, R.color.white);
        setToolbarBackground(getResources().getColor(R.color.white), true);
        setToolbarRight("账户安全", "", getResources().getColor(R.color.black), null);
    }

    @Override
    @BoundClick(value = {R.id.account_safe_bindmobile_fl,R.id.account_safe_editpassword_fl})
    public void onClick(View v) {

        // A single Intent is reused, and its target class is chosen by the tapped view's id. Each
        // of the two ids listed in BoundClick sets a class before startActivity.
        Intent intent = new Intent();

        switch (v.getId()) {
            case R.id.account_safe_bindmobile_fl:
                intent.setClass(this, EditBindMobileActivity.class);
                break;
            case R.id.account_safe_editpassword_fl:
                intent.setClass(this, EditPasswordActivity.class);
                break;

        }
        startActivity(intent);

    }
}
