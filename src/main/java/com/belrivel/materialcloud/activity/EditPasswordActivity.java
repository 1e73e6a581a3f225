/*
 * Changes the user's password using three fields: the current password, a new one, and a
 * confirmation. Each field has an eye icon that switches it between dots and plain text. The
 * confirm button checks the fields in order, then sends the user id with the old and new passwords
 * in a ResetPwdPost. A successful reply shows its toast and closes the screen.
 */
package com.belrivel.materialcloud.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.conn.ResetPwdPost;
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.fenrilio.helper.bound.BoundClick;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

public class EditPasswordActivity extends BaseActivity {

    @BoundView(R.id.edit_password_original_et)
    EditText password_original_et;
    @BoundView(R.id.edit_password_new_et)
    EditText password_new_et;
    @BoundView(R.id.edit_password_confirm_et)
    EditText password_confirm_et;
    @BoundView(R.id.edit_password_original_iv)
    ImageView edit_password_original_iv;
    @BoundView(R.id.edit_password_new_iv)
    ImageView edit_password_new_iv;
    @BoundView(R.id.edit_password_confirm_iv)
    ImageView edit_password_confirm_iv;

    private ResetPwdPost pwdPost = new ResetPwdPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            UtilToast.show(toast);
            finish();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    public int layoutId() {
        return R.layout.activity_edit_password;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        FullSceenUtil.setStatusColor(this, R.color.white);
        setToolbarBackground(getResources().getColor(R.color.white), true);

        setToolbarRight(getString(R.string.reset_password), "", getResources().getColor(R.color.black), null);

        // This runs the same toggle as tapping the new-password icon, so that field starts in the
        // flipped state. If the icon starts unselected, the field begins as plain text.
        passwordShow(edit_password_new_iv, password_new_et);

    }

    @Override
    @BoundClick({R.id.edit_password_original_iv,R.id.edit_password_new_iv,R.id.edit_password_confirm_iv,R.id.edit_password_sure_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_password_original_iv:
                passwordShow(edit_password_original_iv,password_original_et);
                break;
            case R.id.edit_password_new_iv:
                passwordShow(edit_password_new_iv,password_new_et);
                break;
            case R.id.edit_password_confirm_iv:
                passwordShow(edit_password_confirm_iv,password_confirm_et);
                break;
            case R.id.edit_password_sure_tv:

                // All three values are trimmed, so leading and trailing spaces are never part of
                // the password that gets sent.
                String original_pwd = password_original_et.getText().toString().trim();
                String new_pwd = password_new_et.getText().toString().trim();
                String confirm_pwd = password_confirm_et.getText().toString().trim();

                if (TextUtils.isEmpty(original_pwd)){
                    UtilToast.show(getResources().getString(R.string.password_original_hint));
                    break;
                }
                if (TextUtils.isEmpty(new_pwd)){
                    UtilToast.show(getResources().getString(R.string.password_new_hint));
                    break;
                }
                if (TextUtils.isEmpty(confirm_pwd)){
                    UtilToast.show(getResources().getString(R.string.password_confirm_hint));
                    break;
                }
                // Because this uses &&, the length toast only appears when both the new and
                // confirm values are under 6 characters. For example, "abc"/"abc" triggers it. But
                // "abc"/"abcdefg" skips it and is caught by the equality check below.
                if (confirm_pwd.length() < 6 && new_pwd.length() < 6 && confirm_pwd.length() < 6) {
                    UtilToast.show(getResources().getString(R.string.password_pwdlenght_hint));
                    break;
                }
                // The comparison is exact and case-sensitive, done after trimming.
                if (!new_pwd.equals(confirm_pwd)){
                    UtilToast.show(getString(R.string.forget_password));
                    break;
                }
                // The user id is read from stored preferences at send time. Only the new password
                // is sent, not the confirmation.
                pwdPost.user_id= BaseApplication.preferences.readUid();
                pwdPost.new_pwd=new_pwd;
                pwdPost.old_pwd=original_pwd;
                pwdPost.execute(this);
                break;
        }
    }
    /**
     * The icon's selected state records the field's mode: selected shows plain text through
     * HideReturnsTransformationMethod, and unselected masks it with PasswordTransformationMethod.
     * Each call flips the state once, so two taps return the field to where it started.
     */
    private void passwordShow(ImageView imageView, EditText editText) {
        imageView.setSelected(!imageView.isSelected());
        if (imageView.isSelected()) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // 把光标定位在文字未尾
        editText.setSelection(editText.length());
    }
}
