/*
 * Lists the signed-in user's delivery addresses, loaded through managePost into a RecyclerView.
 * The list is reloaded after a default change, after a delete, and whenever
 * AddressCallBack.onRefresh is called. Row buttons set the default or delete after a TipDialog
 * confirmation, or open AddressAddActivity with the chosen entity for editing. The callback is
 * registered with setAppCallBack so the add/edit screen can trigger a reload.
 */
package com.belrivel.materialcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.adapter.AddressManagerAdapter;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.AddressEntity;
import com.belrivel.materialcloud.conn.AddressDefaultPost;
import com.belrivel.materialcloud.conn.AddressDeletePost;
import com.belrivel.materialcloud.conn.AddressManagePost;
import com.belrivel.materialcloud.dialog.TipDialog;
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class AddressManagerActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener {

    @BoundView(R.id.address_manager_rv)
    RecyclerView address_manager_rv;
    private AddressManagerAdapter managerAdapter;
    /**
     * Shared with managerAdapter. Reloads replace its contents in place and notify the adapter, so
     * the adapter must keep this same instance.
     */
    List<AddressEntity> addressList = new ArrayList<>();

    /**
     * user_id is set once in initLayoutView, and every later execute, including the refreshes,
     * reuses it.
     */
    private AddressManagePost managePost = new AddressManagePost(new AsyCallBack<List<AddressEntity>>() {
        @Override
        public void onSuccess(String toast, int type, List<AddressEntity> addressEntities) throws Exception {

            addressList.clear();
            addressList.addAll(addressEntities);
            managerAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    private AddressDefaultPost defaultPost = new AddressDefaultPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            UtilToast.show(toast);
            // Reloads the whole list so the new default shows.
            managePost.execute(this);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    private AddressDeletePost deletePost = new AddressDeletePost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            // Shows the data string s rather than the toast text, then reloads the list.
            UtilToast.show(s);
            managePost.execute(this);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    public int layoutId() {
        return R.layout.activity_address_manager;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        setToolbarBackground(getResources().getColor(R.color.white), true);
        FullSceenUtil.setStatusColor(this, R.color.white);
        setToolbarRight("管理收货地址", "添加地址", getResources().getColor(R.color.black), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddressManagerActivity.this, AddressAddActivity.class);
                startActivity(intent);
            }
        });
        address_manager_rv.setLayoutManager(new LinearLayoutManager(this));
        managerAdapter = new AddressManagerAdapter(addressList);
        address_manager_rv.setAdapter(managerAdapter);
        managerAdapter.setOnItemChildClickListener(this);
        // Must be set before the first execute, since later reloads do not set it again.
        managePost.user_id = BaseApplication.preferences.readUid();
        managePost.execute(this);
        // Makes this screen findable by getAppCallBack(AddressManagerActivity.class) in
        // AddressAddActivity.
        setAppCallBack(new AddressCallBack());
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        switch (view.getId()) {
            case R.id.item_address_defult_ll:
                new TipDialog(this, "是否修改默认地址？") {
                    @Override
                    protected void onConfirm() {
                        defaultPost.user_id = BaseApplication.preferences.readUid();
                        defaultPost.address_id = addressList.get(position).id;
                        defaultPost.execute(this);
                    }
                }.show();
                break;
            case R.id.item_address_edit_ll:
                Intent intent = new Intent(this, AddressAddActivity.class);
                // The key must match the one AddressAddActivity checks to enter edit mode.
                intent.putExtra("address_entity", addressList.get(position));
                startActivity(intent);
                break;
            case R.id.item_address_del_ll:
                new TipDialog(this, "是否删除该地址？") {
                    @Override
                    protected void onConfirm() {
                        deletePost.address_id = addressList.get(position).id;
                        deletePost.execute(this);
                    }
                }.show();
                break;
        }
    }

    /**
     * Lets other screens reload this list by running managePost again with the stored user_id.
     */
    public class AddressCallBack implements AppCallBack {
        public void onRefresh() {
            managePost.execute(this);
        }
    }
}
