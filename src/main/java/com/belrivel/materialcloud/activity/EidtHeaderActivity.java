/*
 * Shows and replaces the user's avatar, building on AppPictureActivity's camera, album and crop
 * support. onCreate sets up a dark toolbar, loads the current avatar from the "my_header" intent
 * extra, and on API 23 and above asks for storage and camera permissions. The action text opens a
 * dialog offering the camera or the album. The chosen picture comes back through resultPhotoPath
 * and is uploaded as a MineAvatarPost with the user id. On success, the screen reloads the image
 * from the returned path and passes that path to PersonalInfoActivity's callback.
 */
package com.belrivel.materialcloud.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.conn.MineAvatarPost;
import com.belrivel.materialcloud.dialog.HeaderBottomDialog;
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.belrivel.materialcloud.utils.GlideBindAdapter;
import com.fenrilio.helper.activity.AppPictureActivity;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.entity.AppCrop;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilSDCard;
import com.fenrilio.helper.util.UtilToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EidtHeaderActivity extends AppPictureActivity implements View.OnClickListener {

    /**
     * This request code links permission results back to this activity's request in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 200;
    @BoundView(R.id.base_toolbar)
    Toolbar base_toolbar;
    @BoundView(R.id.base_title_tv)
    TextView base_title_tv;
    @BoundView(value = R.id.editheader_action_tv, isClick = true)
    TextView editheader_action_tv;

    @BoundView(R.id.editheader_iv)
    ImageView editheader_iv;

    private String headerurl;
    /**
     * This is the last picked file, kept so it can be assigned to the upload post.
     */
    private File picurl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_header);
        FullSceenUtil.setStatusColor(this, R.color.black_15);
        base_toolbar.setBackgroundColor(getResources().getColor(R.color.black_15));
        base_toolbar.setNavigationIcon(R.mipmap.back_white);
        base_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        base_title_tv.setText("个人头像");
        base_title_tv.setTextColor(getResources().getColor(R.color.white));

        headerurl = getIntent().getStringExtra("my_header");
        // A value containing "http" is loaded as a full URL. Any other value is treated as a path
        // and added to the app server's base address. For example, "img/a.jpg" becomes base +
        // "img/a.jpg".
        if (!TextUtils.isEmpty(headerurl)&&headerurl.contains("http")){
            GlideBindAdapter.loadRectResImage(editheader_iv, R.mipmap.placeholder_header, headerurl);
        }else {
            GlideBindAdapter.loadRectResImage(editheader_iv, R.mipmap.placeholder_header, "http://www.app-server.example/"+headerurl);
        }
        getPermission();
    }
    /**
     * If any one of the three permissions is missing, all three are requested together in one
     * prompt.
     */
    private void getPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || this.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || this.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA}, REQUEST_STORAGE_PERMISSION);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_STORAGE_PERMISSION:
                // 重新申请未授予的权限 (not those denied for good, which would be denied again at once)
                List<String> list = new ArrayList<>();
                // permissions[i] and grantResults[i] describe the same permission. If a request is
                // cancelled, grantResults is empty, the list stays empty and nothing is asked
                // again.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED && shouldShowRequestPermissionRationale(permissions[i])) {
                        list.add(permissions[i]);
                    }
                }
                if (list.size() != 0) {
                    String[] per = new String[list.size()];
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        this.requestPermissions(list.toArray(per), REQUEST_STORAGE_PERMISSION);
                    }
                }
                break;
        }
    }

    @Override
    protected AppCrop getCrop() {
        // A 10:10 aspect makes the crop square, the same as 1:1.
        return new AppCrop().setCrop(true).setAspectX(10).setAspectY(10);
    }

    @Override
    protected String getCameraAbsolutePath() {
        // Camera shots are stored in a "materialcloud/" folder under the SD card path returned by
        // UtilSDCard.
        return UtilSDCard.getSDCardPath() + "materialcloud/";
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // This is the only id handled here: the action text opens HeaderBottomDialog, whose
            // two choices start the base class's camera or album flow for editheader_iv.
            case R.id.editheader_action_tv:
                new HeaderBottomDialog(EidtHeaderActivity.this) {
                    @Override
                    public void onCamera() {
                        startCamera(editheader_iv);
                    }

                    @Override
                    public void selectedPicture() {
                        startAlbum(editheader_iv);
                    }
                }.show();
                break;
        }
    }
    @Override
    protected void resultPhotoPath(ImageView imageView, String photo) {
        // photo is the file path the base class returns after picking and cropping. Each pick
        // uploads at once, with no separate confirm step.
        picurl = new File(photo);
        avatarPost.picurl = picurl;
        avatarPost.user_id=BaseApplication.preferences.readUid();
        avatarPost.execute(this);
    }

    private MineAvatarPost avatarPost = new MineAvatarPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            // The returned s is always treated as a server-relative path, using the same base
            // address as onCreate's fallback, without the "http" check.
            GlideBindAdapter.loadRectResImage(editheader_iv, R.mipmap.placeholder_header, "http://www.app-server.example/"+s);
            // Any exception while looking up or calling the callback is caught and printed. This
            // way a successful upload still leaves the new image on screen.
            try {
                PersonalInfoActivity.PersonalCallback callback = getAppCallBack(PersonalInfoActivity.class);
                callback.onEditHeader(s);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // On failure only the toast is shown, so the image on screen stays as it was.
        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });
}
