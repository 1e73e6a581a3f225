/*
 * Collects a supplier application (company, contact name, mobile, phone, product categories,
 * description and a licence photo) and submits it through SupplierCreatePost. Once the
 * asynchronous layout is ready, it loads the category list for the selection dialog and, on API 23
 * and later, asks for storage permissions. The photo comes from the camera or the album through
 * the AppPictureActivity base, and resultPhotoPath stores the file used at submit. A successful
 * submit shows a toast, asks MyFragment and MainActivity to refresh, and closes the screen.
 */
package com.belrivel.materialcloud.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.CategoryEntity;
import com.belrivel.materialcloud.conn.SupplierCategoryPost;
import com.belrivel.materialcloud.conn.SupplierCreatePost;
import com.belrivel.materialcloud.dialog.HeaderBottomDialog;
import com.belrivel.materialcloud.dialog.SupplierCategoryDialog;
import com.belrivel.materialcloud.fragments.MyFragment;
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.belrivel.materialcloud.utils.GlideBindAdapter;
import com.fenrilio.helper.activity.AppPictureActivity;
import com.fenrilio.helper.bound.BoundClick;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.entity.AppCrop;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilKeyBoard;
import com.fenrilio.helper.util.UtilSDCard;
import com.fenrilio.helper.util.UtilToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SupplierChangeActivity extends AppPictureActivity{
    @BoundView(R.id.base_toolbar)
    Toolbar base_toolbar;
    @BoundView(R.id.base_title_tv)
    TextView base_title_tv;
    @BoundView(R.id.supplier_company_name_et)
    EditText company_name_et;
    @BoundView(R.id.supplier_person_name_et)
    EditText person_name_et;
    @BoundView(R.id.supplier_person_mobile_et)
    EditText person_mobile_et;
    @BoundView(R.id.supplier_tel_et)
    EditText tel_et;
    @BoundView(R.id.supplier_merchant_tv)
    TextView merchant_tv;
    @BoundView(R.id.supplier_detail_et)
    EditText detail_et;

    @BoundView(isClick = true,value = R.id.supplier_photo_iv)
    ImageView supplier_photo_iv;
    @BoundView(R.id.supplier_entry_ll)
    LinearLayout supplier_entry_ll;
    private List<CategoryEntity> categoryList = new ArrayList<>();
    /**
     * Category ids from the last dialog selection that had names; null until such a selection is
     * made.
     */
    private String idList;
    /**
     * Photo file set by resultPhotoPath; submit is refused while it is null.
     */
    private File picurl;
    private SupplierCreatePost createPost = new SupplierCreatePost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            UtilToast.show("提交成功，等待审核");
            // refreshListener is a static field that may be unset, so it is checked before use.
            if (MyFragment.refreshListener != null) {
                MyFragment.refreshListener.onRefresh();
            }
            try {
                // A failure to get or call MainActivity's callback is only printed and does not
                // stop the finish below.
                MainActivity.NavigationCallBack callBack = getAppCallBack(MainActivity.class);
                callBack.onRefreshUserType();
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set asynchronously; bound views are first used in onAsyLayoutInit, not
        // here.
        setContentViewAsy(R.layout.activity_supplier_change);
        FullSceenUtil.setStatusColor(this, R.color.white);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        base_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard, with the company field as its anchor, before leaving.
                UtilKeyBoard.closeKeybord(company_name_et);
                finish();
            }
        });
        base_title_tv.setText("申请成为供货商");
        // Categories are fetched up front for the dialog; until the reply arrives, categoryList is
        // empty.
        categoryPost.execute(this);
        getPermission();

    }
    /**
     * Request code that onRequestPermissionsResult matches.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 200;

    private void getPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//如果 API level 是大于等于 23(Android 6.0) 时
            //判断是否具有权限
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                //请求权限
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
            }
        }
    }

    //处理权限申请的回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResult);
        switch (requestCode) {
            case REQUEST_STORAGE_PERMISSION:
                //允许权限，有回调值，等于0，则是系统权限允许
                List<String> denyPermissions = new ArrayList<>();
                // Collects only the permissions that were refused and that the system still asks for.
                for (int i = 0; i < grantResult.length; i++) {
                    if (grantResult[i] != PackageManager.PERMISSION_GRANTED && shouldShowRequestPermissionRationale(permissions[i]))
                        denyPermissions.add(permissions[i]);
                }
                // Those are requested again with the same code; one refused for good is not.
                if (denyPermissions.size() != 0) {
                    // A correctly sized array lets toArray fill it; the SDK check guards
                    // requestPermissions, which exists only from API 23.
                    String[] per = new String[denyPermissions.size()];
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(denyPermissions.toArray(per), REQUEST_STORAGE_PERMISSION);
                    }
                }
                break;
        }
    }
    private SupplierCategoryPost categoryPost = new SupplierCategoryPost(new AsyCallBack<List<CategoryEntity>>() {
        @Override
        public void onSuccess(String toast, int type, List<CategoryEntity> categoryEntities) throws Exception {
                // Cleared first so that a repeated load does not duplicate categories.
                categoryList.clear();
                categoryList.addAll(categoryEntities);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    @BoundClick({R.id.supplier_merchant_tv,R.id.supplier_photo_rl,R.id.supplier_photo_iv,R.id.supplier_submit_tv})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.supplier_merchant_tv:
                // A new dialog is built on each tap from the current categoryList.
                SupplierCategoryDialog categoryDialog = new SupplierCategoryDialog(SupplierChangeActivity.this, categoryList) {
                    @Override
                    public void getSelectIdList(String ids, String names) {
                        // A selection is kept only when category names came back. ids are sent on
                        // submit; names are shown.
                        if (!TextUtils.isEmpty(names)){
                            idList = ids;
                            merchant_tv.setText(names);
                        }else {
                            UtilToast.show("请选择供应产品类别");
                        }
                    }
                };
                categoryDialog.show();
                break;
            // The image and its container open the same camera-or-album chooser.
            case R.id.supplier_photo_iv:
            case R.id.supplier_photo_rl:
                HeaderBottomDialog dialog = new HeaderBottomDialog(SupplierChangeActivity.this) {
                    @Override
                    public void onCamera() {
                        // The result comes back through resultPhotoPath with supplier_photo_iv as
                        // the target view.
                        startCamera(supplier_photo_iv);
                    }

                    @Override
                    public void selectedPicture() {
                        startAlbum(supplier_photo_iv);
                    }
                };
                dialog.show();
                break;
            case R.id.supplier_submit_tv:
                supplierSubmit();
                break;
        }
    }

    private void supplierSubmit() {
        String compaynameStr = company_name_et.getText().toString().trim();
        String nameStr = person_name_et.getText().toString().trim();
        String mobileStr = person_mobile_et.getText().toString().trim();
        String telStr = tel_et.getText().toString().trim();
        // The category check reads this label, which the dialog sets only together with idList.
        String categoryStr = merchant_tv.getText().toString().trim();
        String contentStr = detail_et.getText().toString().trim();
        // Checks run in order and only the first missing field is reported; the phone number is
        // optional.
        if (TextUtils.isEmpty(compaynameStr)){
            UtilToast.show("请输入公司名称");
        }else if (TextUtils.isEmpty(nameStr)){
            UtilToast.show("请输入姓名");
        }else if (TextUtils.isEmpty(mobileStr)){
            UtilToast.show("请输入手机号");
        }else if (TextUtils.isEmpty(categoryStr)){
            UtilToast.show("请选择供应分类");
        }else if (TextUtils.isEmpty(contentStr)){
            UtilToast.show("请填写商品描述");
        }else if (picurl == null){
            UtilToast.show("请选择上传的营业执照");
        }else {
            createPost.user_id = BaseApplication.preferences.readUid();
            createPost.company = compaynameStr;
            createPost.name = nameStr;
            createPost.mobile = mobileStr;
            createPost.phone = telStr;
            createPost.content = contentStr;
            createPost.picurl = picurl;
            // idList is already a String, so toString returns it unchanged.
            createPost.category = idList.toString();
            createPost.execute(this);
        }

    }

    @Override
    protected AppCrop getCrop() {
        // Cropping is off, so the picked image is used as it is.
        return new AppCrop().setCrop(false);
    }

    @Override
    protected String getCameraAbsolutePath() {
        // Camera pictures are saved under a materialcloud folder on the SD card path.
        return UtilSDCard.getSDCardPath() + "materialcloud/";
    }

    @Override
    protected void resultPhotoPath(ImageView imageView, String photoPath) {
        GlideBindAdapter.loadRectResImage(imageView, R.mipmap.placeholder, photoPath);
        // Keeps the file for submit; each new photo replaces the earlier one.
        picurl = new File(photoPath);
        // Hides supplier_entry_ll once a photo is shown.
        supplier_entry_ll.setVisibility(View.GONE);
    }
}
