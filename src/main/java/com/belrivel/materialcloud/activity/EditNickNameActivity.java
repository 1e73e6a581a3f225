/*
 * Edits the user's nickname, starting with the "user_name" intent extra already in the field. The
 * toolbar's save action checks the text and sends the user id and nickname in a MineUserNamePost.
 * On success it passes the new name back through PersonalInfoActivity's callback, asks MyFragment
 * to refresh if it has a listener, and closes. The cancel icon clears the field.
 */
package com.belrivel.materialcloud.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.conn.MineUserNamePost;
import com.belrivel.materialcloud.fragments.MyFragment;
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.fenrilio.helper.bound.BoundClick;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditNickNameActivity extends BaseActivity implements View.OnClickListener{

    @BoundView(R.id.editnickname_et)
    EditText editnickname_et;

    /**
     * This holds the value checked at save time, so the success callback reports exactly the name
     * that was sent.
     */
    private String nickname;

    @Override
    public int layoutId() {
        return R.layout.activity_edit_nickname;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        FullSceenUtil.setStatusColor(this, R.color.white);
        setToolbarBackground(getResources().getColor(R.color.white), true);

        setToolbarRight("修改昵称", "保存", getResources().getColor(R.color.black), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nickname = editnickname_et.getText().toString().trim();
                if (TextUtils.isEmpty(nickname)){
                    UtilToast.show(getString(R.string.register_username));
                }else if (nickname.length()<6){
                    UtilToast.show("昵称过短");
                }else {
                    String  regEx  =  "^[a-zA-Z0-9\\u4E00-\\u9FA5\\-]+$";
                    Pattern pat = Pattern.compile(regEx);
                    Matcher mat = pat.matcher(nickname);
                    if (mat.matches()){
                        namePost.user_id= BaseApplication.preferences.readUid();
                        namePost.username=nickname;
                        namePost.execute(this);
                    }else{
                        UtilToast.show(getString(R.string.nickname_rule_hint));
                    }

                }
            }
        });
        editnickname_et.setText(getIntent().getStringExtra("user_name"));
    }

    @Override
    @BoundClick(R.id.editnickname_cancel_iv)
    public void onClick(View view) {
        editnickname_et.setText("");
    }

    private MineUserNamePost namePost = new MineUserNamePost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            UtilToast.show(s);
            //修改前一个界面的昵称
            PersonalInfoActivity.PersonalCallback callback = getAppCallBack(PersonalInfoActivity.class);
            callback.onEditNickName(nickname);
            //修改我的界面刷新数据
            if (MyFragment.refreshListener!=null){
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
