/*
 * Lets the user take or pick one photo, set a quantity and a message, and submit a photo order. At
 * creation it asks for storage and camera permissions. resultPhotoPath, an override of the picture
 * base class, receives the chosen path; it shows the photo and compresses it with Luban. Only the
 * compressed file, kept in picurl, is sent with the order. Submitting checks for a photo and a
 * non-zero count, then fills the post with the user id and the trimmed message. The screen closes
 * when the server reports success.
 */
package com.belrivel.materialcloud.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrivel.ammountmanager.AmountView;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.conn.PhotoOrderPost;
import com.belrivel.materialcloud.dialog.HeaderBottomDialog;
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.belrivel.materialcloud.utils.GlideBindAdapter;
import com.fenrilio.helper.activity.AppV4PictureActivity;
import com.fenrilio.helper.bound.BoundClick;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.entity.AppCrop;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.io.File;
import java.util.ArrayList;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class PhotoOrderActivity extends AppV4PictureActivity {
    @BoundView(R.id.base_toolbar) Toolbar base_toolbar;
    @BoundView(R.id.base_toolbar_right_tv) TextView base_toolbar_right_tv;
    @BoundView(R.id.base_title_tv) TextView base_title_tv;
    @BoundView(R.id.potoorder_entry_ll) LinearLayout potoorder_entry_ll;
    @BoundView(R.id.photoorder_photo_iv) ImageView photoorder_photo_iv;
    @BoundView(R.id.photoorder_leavemsg_et) EditText photoorder_leavemsg_et;
    @BoundView(R.id.photoorder_num_av) AmountView photoorder_num_av;

    /**
     * On success it shows the server's message and closes; on failure it shows the toast and the
     * form stays for another try.
     */
    private PhotoOrderPost orderPost = new PhotoOrderPost(new AsyCallBack<String>() {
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
     * Null until compression succeeds, and cleared again whenever a new photo result arrives.
     */
    private File picurl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_photoorder);
        FullSceenUtil.setStatusColor(this, R.color.white);
        applyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE); //请求权限
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        base_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        base_title_tv.setText("拍照下单");
        // Setting the storage to Integer.MAX_VALUE leaves the amount view no practical upper
        // limit.
        photoorder_num_av.setGoods_storage(Integer.MAX_VALUE);
        photoorder_num_av.setAmount(1);
        // The count starts at 1 to match the value the view shows, so an order sent without
        // touching the view carries 1.
        orderPost.count = 1;
        photoorder_num_av.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount) {
                // Keeps the post's count in step with every change, which is what the zero check
                // at submit reads.
                orderPost.count = amount;
            }

            @Override
            public void toastInsufficient() {

            }
        });
    }

    /**
     * 动态申请权限
     */
    protected void applyPermissions(String... permissions) {
        // Below Android M, permissions are granted at install time, so success is reported at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> needPermissions = new ArrayList<>();
            for (String aPermission : permissions) {
                if (ContextCompat.checkSelfPermission(this, aPermission)
                        != PackageManager.PERMISSION_GRANTED)
                    needPermissions.add(aPermission);
            }
            // When every permission is already granted, no dialog is shown and success is reported
            // straight away.
            if (needPermissions.isEmpty()) {
                onPermissionSuccess();
                return;
            }

            String[] array = new String[needPermissions.size()];
            array = needPermissions.toArray(array);
            // The request code is never checked in onRequestPermissionsResult, so any permission
            // result is handled there.
            ActivityCompat.requestPermissions(this, array, 1); //1可以随便写
        } else {
            onPermissionSuccess();
        }
    }

    /**
     * 权限请求结果（若已授权，不执行）
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, which the system gives when the request is interrupted, is
        // treated as a denial.
        if (grantResults.length > 0) {
            boolean allGranted = true;
            for (int result : grantResults) {
                // A single denied permission is enough to treat the whole request as denied.
                if (result == PackageManager.PERMISSION_DENIED) {
                    allGranted = false;
                    break;
                }
            }
            if (allGranted) {
                onPermissionSuccess();
            } else {
                onPermissionDenied();
            }
        } else {
            onPermissionDenied();
        }
    }

    /**
     * 接受授权
     */
    protected void onPermissionSuccess() {
    }

    /**
     * 拒绝授权
     */
    protected void onPermissionDenied() {
        UtilToast.show("zzzz");
    }

    @Override
    protected AppCrop getCrop() {
        // Cropping is off, so resultPhotoPath gets the uncropped photo.
        return new AppCrop().setCrop(false);
    }

    @Override
    protected String getCameraAbsolutePath() {
        // Camera photos are written to a materialcloud folder on external storage, which is why
        // write permission is requested.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/materialcloud/";
    }

    @BoundClick({R.id.photoorder_photo_iv, R.id.photoorder_submit_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.photoorder_photo_iv:
                // Camera and album both pass the preview image view, so the result comes back
                // through resultPhotoPath with that view.
                final HeaderBottomDialog dialog = new HeaderBottomDialog(this) {
                    @Override
                    public void onCamera() {
                        startCamera(photoorder_photo_iv);
                    }

                    @Override
                    public void selectedPicture() {
                        startAlbum(photoorder_photo_iv);
                    }
                };
                dialog.show();
                break;
            case R.id.photoorder_submit_tv:
                // picurl is read at submit time; if compression has not finished or has failed, it
                // is still null and only the hint is shown.
                orderPost.picurl = picurl;
                if (null == orderPost.picurl) {
                    UtilToast.show(getString(R.string.photoorder_hint));
                    return;
                }
                // The count comes from the amount listener, so 0 is only possible if the view
                // reports it.
                if (orderPost.count == 0) {
                    UtilToast.show(getString(R.string.photoorder_num));
                    return;
                }
                orderPost.user_id = BaseApplication.preferences.readUid();
                // The message is trimmed and may be empty; it is not checked.
                orderPost.content = photoorder_leavemsg_et.getText().toString().trim();
                orderPost.execute(this);
                break;
        }
    }

    @Override
    protected void resultPhotoPath(ImageView imageView, String photoPath) {
        // The earlier photo is dropped at once: an empty path brings back the placeholder entry
        // layout, and a new photo counts only once its compressed copy arrives.
        picurl = null;
        if (TextUtils.isEmpty(photoPath)) {
            potoorder_entry_ll.setVisibility(View.VISIBLE);
        } else {
            GlideBindAdapter.loadRectImageNoHolder(imageView, photoPath);
            potoorder_entry_ll.setVisibility(View.GONE);
            withRxss(new File(photoPath));
        }
    }

    /**
     * Compresses the photo in the background. Files under 1024 KB and files that the filter
     * rejects are skipped, and the result is delivered to the listener, which sets picurl.
     */
    private <T> void withRxss(File f) {
        Luban.with(this)
                .load(f)
                .ignoreBy(1024)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Empty paths and GIF files, by extension in any case, are left out of
                        // compression.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        // 压缩开始前调用
                    }

                    // This is the only place picurl gets a value, so submitting depends on this
                    // callback having run.
                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        picurl = file;
                    }

                    // The photo can't be used: the placeholder comes back and picurl stays null.
                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        potoorder_entry_ll.setVisibility(View.VISIBLE);
                        UtilToast.show("图片读取失败");
                    }
                }).launch();
    }
}
