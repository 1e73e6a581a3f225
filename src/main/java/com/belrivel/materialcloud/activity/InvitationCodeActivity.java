/*
 * Binds an invite code to the current user. The field is prefilled from the "invite_code" intent
 * extra, and a non-empty trimmed value is posted with the stored user id. On success, the code is
 * passed to the callback that PersonalInfoActivity registered, MyFragment is refreshed if it has a
 * listener, and the screen closes.
 */
package com.belrivel.materialcloud.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.conn.MineInvitationCodePost;
import com.belrivel.materialcloud.fragments.MyFragment;
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

/**
 * 绑定邀请码
 */

public class InvitationCodeActivity extends BaseActivity implements View.OnClickListener{

    @BoundView(R.id.et_code)
    EditText et_code;
    /**
     * isClick registers this layout's clicks with onClick, which is the only case handled there.
     */
    @BoundView(value = R.id.rl_submit,isClick = true)
    RelativeLayout rl_submit;

    /**
     * The code is kept in a field so that the asynchronous success handler passes on exactly the
     * code that was submitted.
     */
    private String inviteCode;

    @Override
    public int layoutId() {
        return R.layout.activity_invitation_code;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        FullSceenUtil.setStatusColor(this, R.color.red);
        setToolbarBackground(getResources().getColor(R.color.red), false);
        setToolbarRight("绑定邀请码", "", getResources().getColor(R.color.white), null);
        String code = getIntent().getStringExtra("invite_code");
        et_code.setText(code);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_submit : //绑定邀请码
                inviteCode = et_code.getText().toString().trim();
                // Input is trimmed first, so a code of only spaces counts as empty and is rejected
                // before any request.
                if (TextUtils.isEmpty(inviteCode)){
                    UtilToast.show("请填写邀请码");
                    return;
                }
                mineInvitationCodePost.user_id = BaseApplication.preferences.readUid();
                mineInvitationCodePost.code = inviteCode;
                mineInvitationCodePost.execute(this);
                break;
        }
    }

    private MineInvitationCodePost mineInvitationCodePost = new MineInvitationCodePost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            UtilToast.show(s);
            // The callback registered by PersonalInfoActivity is fetched by that class and handed
            // the bound code, so that screen can show it without reloading.
            PersonalInfoActivity.PersonalCallback callback= InvitationCodeActivity.this.getAppCallBack(PersonalInfoActivity.class);
            callback.onCode(inviteCode);
            if (MyFragment.refreshListener != null){
                MyFragment.refreshListener.onRefresh();
            }
            finish();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });
}
