/*
 * Coupon center: lists claimable coupons with pull-to-refresh, load-more and a no-data view.
 * couponListPost supplies the pages. onResume reloads page 1, refresh reloads page 1, and
 * load-more asks for current_page + 1 with type 2, which the callback appends instead of
 * replacing. Tapping a coupon's action goes through the adapter's listener. Without a stored user
 * id it opens LoginActivity. For a coupon already held, it finishes this screen and calls
 * onClassily on MainActivity's navigation callback. Otherwise, while stock remains,
 * couponsReceivePost claims the coupon and then page 1 is reloaded.
 */
package com.belrivel.materialcloud.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.adapter.CouponListAdapter;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.CouponsListEntity;
import com.belrivel.materialcloud.conn.CouponListPost;
import com.belrivel.materialcloud.conn.CouponsReceivePost;
import com.belrivel.materialcloud.utils.StatusBarUtil;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class CouponListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener {

    @BoundView(R.id.ll_content)
    private LinearLayout ll_content;

    @BoundView(R.id.rl_no_data)
    private RelativeLayout rl_no_data;

    @BoundView(R.id.swipe_layout)
    private SwipeRefreshLayout swipe_layout;

    @BoundView(R.id.recycle_view)
    private RecyclerView recycle_view;

    private int current_page;
    private int per_page;
    private int total;
    private CouponListAdapter adapter;
    private List<CouponsListEntity.ConuponsListBean> beanList = new ArrayList<>();

    private CouponListPost couponListPost = new CouponListPost(new AsyCallBack<CouponsListEntity>() {
        @Override
        public void onSuccess(String toast, int type, CouponsListEntity couponsListEntity) throws Exception {
            // Picks the no-data layout when the response is null or holds no coupons, and the
            // content layout when it has rows.
            if (couponsListEntity != null && couponsListEntity.beanList.size() > 0) {
                rl_no_data.setVisibility(View.GONE);
                ll_content.setVisibility(View.VISIBLE);
            } else {
                rl_no_data.setVisibility(View.VISIBLE);
                ll_content.setVisibility(View.GONE);
            }
            // Type 2 comes only from onLoadMoreRequested. Every other load replaces beanList, the
            // adapter's backing list.
            if (type != 2) {
                beanList.clear();
            }
            total = couponsListEntity.total;
            per_page = couponsListEntity.per_page;
            current_page = couponsListEntity.current_page;
            beanList.addAll(couponsListEntity.beanList);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Re-enables load-more, which onRefresh disables, and swipe, which onLoadMoreRequested
            // disables. It also stops both progress indicators.
            adapter.setEnableLoadMore(true);
            swipe_layout.setEnabled(true);
            swipe_layout.setRefreshing(false);
            adapter.loadMoreComplete();
        }
    });

    /**
     * Claims one coupon. On success it shows the returned message and reloads page 1, so the held
     * state and counts on screen match the server.
     */
    private CouponsReceivePost couponsReceivePost = new CouponsReceivePost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            UtilToast.show(s);

            // page is reset to 1 because the shared request may still hold a later page number
            // from load-more.
            couponListPost.page=1;
            couponListPost.user_id = BaseApplication.preferences.readUid();
            couponListPost.execute(true);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    public int layoutId() {
        return R.layout.activity_coupon;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        StatusBarUtil.immersive(this, Color.BLACK, 0);
        setToolbarBackground(getResources().getColor(R.color.white), true);
        setToolbarRight("领券中心", "", getResources().getColor(R.color.black_000000), null);

        swipe_layout.setOnRefreshListener(this);

        recycle_view.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CouponListAdapter(beanList);
        adapter.setOnLoadMoreListener(this, recycle_view);
        adapter.setOnItemClickListener(this);
        // All claim handling lives in this listener. onItemClick does nothing.
        adapter.setListener(new CouponListAdapter.setOnUserListener() {
            @Override
            public void onUserListener(CouponsListEntity.ConuponsListBean item) {
                // TextUtils.isEmpty is true for both null and "", so a missing or blank uid sends
                // the user to login instead of claiming.
                if (TextUtils.isEmpty(BaseApplication.preferences.readUid())) {
                    startActivity(new Intent(CouponListActivity.this, LoginActivity.class));
                } else {
                    //领取优惠券
                    if (item.has.equals("1")){//已经领取过
                        // finish is called before the callback lookup, so this screen closes even
                        // if the lookup or the call throws. Any such exception is only printed.
                        try {
                            finish();
                            MainActivity.NavigationCallBack callBack = getAppCallBack(MainActivity.class);
                            callBack.onClassily();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if (item.rceive_num < item.number){
                        couponsReceivePost.user_id = BaseApplication.preferences.readUid();
                        couponsReceivePost.id = item.id;
                        couponsReceivePost.execute(true);
                    }
                }
            }
        });
        recycle_view.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after initLayoutView. The list is
        // therefore fetched on entry and again on each return, for example from LoginActivity.
        couponListPost.page=1;
        couponListPost.user_id = BaseApplication.preferences.readUid();
        couponListPost.execute(true);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onRefresh() {
        // Load-more is disabled during the refresh so it cannot act on old paging numbers. onEnd
        // re-enables it.
        adapter.setEnableLoadMore(false);
        couponListPost.page = 1;
        couponListPost.execute(this, false);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onLoadMoreRequested() {
        // Example with per_page 10 and total 23: 10 rows fetch page 2, 20 rows fetch page 3, and
        // 23 rows end paging with false. A first page under 10 rows ends it with true.
        swipe_layout.setEnabled(false);
        if (adapter.getData().size() < per_page) {
            swipe_layout.setEnabled(true);
            adapter.loadMoreEnd(true);
        } else {
            if (adapter.getData().size() < total) {
                couponListPost.page = current_page + 1;
                couponListPost.execute(this, false, 2);

            } else {
                adapter.loadMoreEnd(false);
                swipe_layout.setEnabled(true);
            }
        }
    }
}
