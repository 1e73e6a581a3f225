/*
 * Shows the current user's saved addresses in a list and hands the tapped one back to the ordering
 * screens that may have asked for it. On setup the activity binds the adapter to addressList,
 * loads addresses by user id through ChooseAddressPost, and registers AddressSelectCallBack so
 * other screens can ask it to reload. A successful response replaces the shared list contents and
 * notifies the adapter. A tap passes the chosen entry to the registered callbacks of three screens
 * and then closes.
 */
package com.belrivel.materialcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.adapter.AddressSelectAdapter;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.AddressEntity;
import com.belrivel.materialcloud.conn.ChooseAddressPost;
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class AddressSelectActivity extends BaseActivity{

    @BoundView(R.id.address_select_rv)
    RecyclerView address_select_rv;

    private AddressSelectAdapter selectAdapter;

    /**
     * Backing list shared with the adapter by reference, so it is changed in place rather than
     * reassigned, and the adapter only sees changes after notifyDataSetChanged.
     */
    private List<AddressEntity> addressList = new ArrayList<>();

    private ChooseAddressPost addressPost = new ChooseAddressPost(new AsyCallBack<List<AddressEntity>>() {
        @Override
        public void onSuccess(String toast, int type, List<AddressEntity> addressEntities) throws Exception {
            // Clearing before adding makes each response, including a refresh, replace the list
            // instead of appending duplicates.
            addressList.clear();
            addressList.addAll(addressEntities);
            selectAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    public int layoutId() {
        return R.layout.activity_address_select;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        FullSceenUtil.setStatusColor(this,R.color.white);
        setToolbarBackground(getResources().getColor(R.color.white),true);
        // The right toolbar action only opens the address manager; selection happens through the
        // list items.
        setToolbarRight("选择收货地址","管理",getResources().getColor(R.color.black), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(AddressSelectActivity.this,AddressManagerActivity.class);
                startActivity(intent);
            }
        });
        address_select_rv.setLayoutManager(new LinearLayoutManager(this));
        selectAdapter = new AddressSelectAdapter(addressList);
        selectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each lookup sits in its own try block, so if one screen's callback lookup or
                // call throws, the error is printed and the remaining screens are still notified
                // before finish.
                try {
                    IntegralExchangeActivity.IntegralCallBack callBack = getAppCallBack(IntegralExchangeActivity.class);
                    callBack.addOrSelectAddress(addressList.get(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try{
                    IntegralGoodsOrderActivity.IntegralCallBack callBack = getAppCallBack(IntegralGoodsOrderActivity.class);
                    callBack.addOrSelectAddress(addressList.get(position));

                }catch (Exception e){
                    e.printStackTrace();
                }
                try{
                    OrderConfirmActivity.OrderConfirmCallBack callBack = getAppCallBack(OrderConfirmActivity.class);
                    callBack.onreFresh(addressList.get(position));
                }catch (Exception e){
                    e.printStackTrace();
                }
                finish();
            }
        });
        address_select_rv.setAdapter(selectAdapter);

        // The user id comes from stored preferences and is set on the request before execute, so
        // the list is loaded for that user.
        addressPost.user_id = BaseApplication.preferences.readUid();
        addressPost.execute(this);

        // Registered after the first request so other screens can call onRefresh, which reruns the
        // same request with the user id already set.
        setAppCallBack(new AddressSelectCallBack());
    }

    @Override
    public void onClick(View view) {

    }

    public class AddressSelectCallBack implements AppCallBack{

        public void onRefresh() {
            addressPost.execute(AddressSelectCallBack.this);
        }
    }
}
