/*
 * Shows the coupons passed in under "coupons_list" and reports the user's choice to the
 * order-confirmation callback before closing. Tapping a list row sends that row's coupon. Tapping
 * the "unused" row sends null, meaning no coupon. Either path finishes only if looking up and
 * calling the callback does not throw.
 */
package com.belrivel.materialcloud.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.adapter.CouponsAdapter;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.bean.CouponsEntity;
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.fenrilio.helper.bound.BoundView;

import java.util.ArrayList;
import java.util.List;

public class SelectCouponsActivity extends BaseActivity implements View.OnClickListener,
        BaseQuickAdapter.OnItemClickListener
{
    /**
     * isClick = true sends taps on this row to onClick, which is the "use no coupon" path.
     */
    @BoundView(value = R.id.select_coupons_unuserd_ll, isClick = true)
    LinearLayout select_coupons_unuserd_ll;
    @BoundView(R.id.select_coupons_rv)
    RecyclerView select_coupons_rv;
    private CouponsAdapter adapter;


    @Override
    public int layoutId() {
        return R.layout.activity_select_coupons;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        FullSceenUtil.setStatusColor(this, R.color.white);
        setToolbarBackground(getResources().getColor(R.color.white), true);
        setToolbarRight("选择优惠券", "", getResources().getColor(R.color.black), null);
        // The layout manager refuses vertical scrolling, so the RecyclerView never scrolls its own
        // rows.
        select_coupons_rv.setLayoutManager(new LinearLayoutManager(this)
        {
            @Override
            public boolean canScrollVertically()
            {
                return false;
            }
        });
        // The launching intent must carry extras with a parcelable coupon list under
        // "coupons_list"; the adapter shows exactly that list.
        ArrayList<CouponsEntity.ConuponsBean> arrayList = getIntent().getExtras().getParcelableArrayList(
                "coupons_list");
        adapter = new CouponsAdapter(arrayList);
        adapter.setOnItemClickListener(this);
        select_coupons_rv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        try {
            OrderConfirmActivity.OrderConfirmCallBack callBack = getAppCallBack(OrderConfirmActivity.class);
            // null tells the order-confirmation screen that no coupon was chosen.
            callBack.onSelectCoupons(null);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(
            BaseQuickAdapter adapter,
            View view,
            int position)
    {
        // The row is read from the adapter's own data, so the position always matches what is on
        // screen.
        List<CouponsEntity.ConuponsBean> data = adapter.getData();
        CouponsEntity.ConuponsBean bean = data.get(position);
       
        // If the callback cannot be fetched or throws, the stack trace is printed and the screen
        // stays open.
        try {
            OrderConfirmActivity.OrderConfirmCallBack callBack = getAppCallBack(OrderConfirmActivity.class);
            callBack.onSelectCoupons(bean);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
