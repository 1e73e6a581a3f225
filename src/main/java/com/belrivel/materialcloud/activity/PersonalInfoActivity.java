/*
 * Shows four personal-info rows built from a UserEntity passed in the intent: avatar, nickname,
 * real-name status and invite code. Tapping a row opens the matching edit screen. PersonalCallback
 * is registered as the app callback; it updates a row by its fixed index and marks the data as
 * edited. When the screen is destroyed after any edit, MyFragment's static refresh listener is
 * told to refresh. Row positions 0 to 3 follow the itemNames order, so the array, initData,
 * onItemClick and the callbacks have to change together.
 */
package com.belrivel.materialcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.adapter.PersonalInfoAdapter;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.bean.PersonalEntity;
import com.belrivel.materialcloud.bean.UserEntity;
import com.belrivel.materialcloud.fragments.MyFragment;
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;

import java.util.ArrayList;
import java.util.List;

public class PersonalInfoActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener{
    @BoundView(R.id.personalinfo_rv) RecyclerView personalinfo_rv;
    /**
     * Their order fixes each row's position, and positions 0 to 3 are used directly by the code
     * below.
     */
    private String[] itemNames = {"更换头像", "昵称", "实名认证", "绑定邀请码"};
    private List<PersonalEntity> entityList = new ArrayList<>();
    private UserEntity userEntity;
    private PersonalInfoAdapter infoAdapter;
    /**
     * Set by any of the callbacks; it decides whether onDestroy asks MyFragment to refresh.
     */
    private boolean isEdit;

    @Override
    public int layoutId() {
        return R.layout.activity_personalinfo;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        FullSceenUtil.setStatusColor(this, R.color.white);
        setToolbarBackground(getResources().getColor(R.color.white), true);
        setToolbarRight("个人信息", "", getResources().getColor(R.color.black), null);
        personalinfo_rv.setLayoutManager(new LinearLayoutManager(this));
        // The list is filled before the adapter is built, so the adapter starts with all four
        // rows.
        initData();
        infoAdapter = new PersonalInfoAdapter(entityList);
        personalinfo_rv.setAdapter(infoAdapter);
        infoAdapter.setOnItemClickListener(this);
        setAppCallBack(new PersonalCallback());
    }

    private void initData() {
        entityList.clear();
        // user_info is required; without it userEntity is null and the first row throws.
        userEntity = getIntent().getParcelableExtra("user_info");
        for (int i = 0; i < itemNames.length; i++) {
            PersonalEntity entity = new PersonalEntity();
            entity.itemName = itemNames[i];
            if (i == 0) {
                entity.headerUrl = userEntity.picurl;
            } else if (i == 1) {
                entity.content = userEntity.username;
            } else if (i == 2) {
                // "0" shows not verified and "1" shows verified; any other value shows in
                // progress. A null real_name throws here.
                if (userEntity.real_name.equals("0")) {
                    entity.content = "未认证";
                } else if (userEntity.real_name.equals("1")) {
                    entity.content = "已认证";
                } else {
                    entity.content = "认证中";
                }
            } else {
                entity.content = userEntity.invite_code;
            }
            entityList.add(entity);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent();
        switch (position) {
            case 0:
                intent.setClass(this, EidtHeaderActivity.class);
                // A header value that is empty or has no "http" in it gets the fixed host prefix,
                // so a relative path such as img/a.jpg becomes a full URL. An empty value yields
                // just the host.
                if (TextUtils.isEmpty(entityList.get(0).headerUrl) || !entityList.get(0).headerUrl.contains("http")) {
                    intent.putExtra("my_header", "http://www.cloud-host.example/" + entityList.get(0).headerUrl);
                } else {
                    intent.putExtra("my_header", entityList.get(0).headerUrl);
                }
                break;
            case 1:
                intent.setClass(this, EditNickNameActivity.class);
                intent.putExtra("user_name", entityList.get(1).content);
                break;
            case 2:
                intent.setClass(this, RealNameActivity.class);
                // Passes the displayed status text, not the raw "0"/"1" code.
                intent.putExtra("realname_verified", entityList.get(2).content);
                break;
            case 3:
                // The invite-code screen opens only while no code is bound; once a code is present
                // the tap returns without starting anything.
                if (TextUtils.isEmpty(entityList.get(3).content)) {
                    intent.setClass(this, InvitationCodeActivity.class);
                    intent.putExtra("invite_code", entityList.get(3).content);
                } else {
                    return;
                }
                break;
        }
        startActivity(intent);
    }

    public class PersonalCallback implements AppCallBack {
        /**
         * Each callback changes its own row in the shared list, redraws it and sets isEdit; the
         * row index has to match the itemNames order.
         */
        public void onEditHeader(String headerUrl) {
            entityList.get(0).headerUrl = headerUrl;
            infoAdapter.notifyDataSetChanged();
            isEdit = true;
        }

        public void onEditNickName(String nickName) {
            entityList.get(1).content = nickName;
            infoAdapter.notifyDataSetChanged();
            isEdit = true;
        }

        public void onRealName(String realname) {
            entityList.get(2).content = realname;
            infoAdapter.notifyDataSetChanged();
            isEdit = true;
        }

        public void onCode(String code) {
            entityList.get(3).content = code;
            infoAdapter.notifyDataSetChanged();
            isEdit = true;
        }
    }

    @Override
    protected void onDestroy() {
        // The refresh listener is static and may be null, so it is checked before use; without an
        // edit no refresh is sent.
        if (isEdit && null != MyFragment.refreshListener) {
            MyFragment.refreshListener.onRefresh();
        }
        super.onDestroy();
    }
}
