/*
 * Shows the real-name verification form and, depending on the status passed in, lays a "certified"
 * or "under review" layout over it inside realname_fl. On submit it checks the name, ID number and
 * bank card fields, fills the shared MineVerifiedPost with the stored user id and those values,
 * and sends it. When the request succeeds, the screen switches to the review layout. The
 * MyFragment refresh listener is fired, and the PersonalInfoActivity callback receives the new
 * "认证中" status.
 */
package com.belrivel.materialcloud.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.conn.MineVerifiedPost;
import com.belrivel.materialcloud.fragments.MyFragment;
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.fenrilio.helper.bound.BoundClick;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilMatches;
import com.fenrilio.helper.util.UtilToast;

/**
 * @DescriptionDes: 实名认证Activity
 */
public class RealNameActivity extends BaseActivity {
    /**
     * Container for the status layouts; views added later in a FrameLayout are drawn over the
     * earlier form.
     */
    @BoundView(R.id.realname_fl)
    FrameLayout realname_fl;
    @BoundView(R.id.realname_name_ed)
    EditText realname_name_ed;
    @BoundView(R.id.realname_identity_ed)
    EditText realname_identity_ed;
    @BoundView(R.id.realname_bankId_ed)
    EditText realname_bankId_ed;
    @Override
    public int layoutId() {
        return R.layout.activity_real_name;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        FullSceenUtil.setStatusColor(this,R.color.red_d80d01);
        setToolbarBackground(getResources().getColor(R.color.red_d80d01),false);
        setToolbarRight("实名认证","",getResources().getColor(R.color.white),null);

        // The extra is compared by exact text, so any value other than the two checked ones leaves
        // the input form showing.
        String real_verified = getIntent().getStringExtra("realname_verified");
        if (real_verified.equals("已认证")){
            certifiedView();
        }else if (real_verified.equals("认证中")){
            auditView();
        }
    }

    @BoundClick({R.id.realname_submit_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.realname_submit_tv:
                String name = realname_name_ed.getText().toString().trim();
                String identity = realname_identity_ed.getText().toString().trim();
                String bankId = realname_bankId_ed.getText().toString().trim();
                // Checks run in a fixed order: empty name, empty ID, empty bank card, then ID
                // format. Only the first failure is shown, and no request is sent.
                if (TextUtils.isEmpty(name)){
                    UtilToast.show(getResources().getString(R.string.name_hint));
                    return;
                }else if (TextUtils.isEmpty(identity)){
                    UtilToast.show(getResources().getString(R.string.realname_identity_hint));
                    return;
                }else if (TextUtils.isEmpty(bankId)){
                    UtilToast.show(getResources().getString(R.string.bankcard_empty_hint));
                    return;
                }else if (!UtilMatches.checkIdentity(identity)){
                    UtilToast.show(getString(R.string.realname_identity_matches));
                    return;
                }
                // One post instance is reused, so every submit overwrites all four fields before
                // execute.
                verifiedPost.user_id = BaseApplication.preferences.readUid();
                verifiedPost.name = name;
                verifiedPost.code_number = identity;
                verifiedPost.bank_number = bankId;
                verifiedPost.execute(this);
                break;
        }
    }

    /*已认证View*/
    private void certifiedView(){
        // Inflated without a parent, then passed through the screen-scaling helper before being
        // added to the container.
        View certifiedView  = LayoutInflater.from(this).inflate(R.layout.layout_realname_certified,null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) certifiedView);
        realname_fl.addView(certifiedView);
    }

    /*审核View*/
    private void auditView(){
        View auditview  = LayoutInflater.from(this).inflate(R.layout.layout_realname_audit,null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) auditview);
        realname_fl.addView(auditview);
    }

    /*实名认证*/
    private MineVerifiedPost verifiedPost = new MineVerifiedPost(new AsyCallBack<String>() {
        // The data string from the server is shown as the toast text.
        @Override
        public void onSuccess(String toast, int type, String data) throws Exception {
            UtilToast.show(data);
            // Shows the review layout, matching the "认证中" status sent to PersonalInfoActivity
            // below.
            auditView();
            // The listener is a static field and may be null, for example when that fragment is
            // not alive.
            if (MyFragment.refreshListener!=null){
                MyFragment.refreshListener.onRefresh();
            }

            // Any exception while fetching or calling the PersonalInfoActivity callback is printed
            // and swallowed, so the toast and review layout already shown still stand.
            try {
                PersonalInfoActivity.PersonalCallback callback = getAppCallBack(PersonalInfoActivity.class);
                callback.onRealName("认证中");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // Failure only shows the message; the typed values stay so the user can retry.
            UtilToast.show(toast);
        }
    });
}
