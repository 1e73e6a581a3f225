/*
 * Shows one bargain order as a header entry with its countdown and share action, followed by a
 * paged list of bargain records, with swipe refresh and load-more. BargainPost fills homeList,
 * which the adapter displays. It also accumulates the record beans in bargainListEntityList along
 * with total, per_page and current_page, which onLoadMoreRequested uses to pick the next page. The
 * order id from the launching intent is set on each request before execute. The left action
 * creates a purchase order and opens the payment screen with its details.
 */
package com.belrivel.materialcloud.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.adapter.BargainAdapter;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.BargainInfoEntity;
import com.belrivel.materialcloud.bean.BargainListEntity;
import com.belrivel.materialcloud.bean.HomeEntity;
import com.belrivel.materialcloud.conn.BargainOrderPost;
import com.belrivel.materialcloud.conn.BargainPost;
import com.belrivel.materialcloud.dialog.ShareDialog;
import com.belrivel.materialcloud.utils.StatusBarUtil;
import com.belrivel.paysdk.entity.PayEntity;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.service.CountDownService;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class BargainActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    @BoundView(R.id.recycle_view)
    RecyclerView recycle_view;

    @BoundView(R.id.swipe_layout)
    SwipeRefreshLayout swipe_layout;
    private BargainAdapter bargainAdapter;

    private List<HomeEntity> homeList = new ArrayList<>();

    //砍价列表
    private BargainListEntity bargainListEntityList = new BargainListEntity();
    /**
     * Paging state copied from the latest response; current_page + 1 is the page requested on load
     * more.
     */
    private int total, per_page, current_page;
    /**
     * Poster image for the share dialog, filled asynchronously by Glide; sharing does nothing
     * until it has loaded.
     */
    Bitmap mBitmap;
    private String id;

    private BargainPost bargainPost = new BargainPost(new AsyCallBack<List<HomeEntity>>() {
        @Override
        public void onSuccess(String toast, int type, List<HomeEntity> homeEntities) throws Exception {
            // Type 2 marks a load-more request. Any other type is a first load or refresh and
            // discards earlier rows and records first.
            if (type != 2) {
                homeList.clear();
                bargainListEntityList.bargainListBeans.clear();
            }
            // The last entry of each response is taken as the record list holding the page
            // counters. Only its beans accumulate across pages, and that running count drives
            // onLoadMoreRequested.
            BargainListEntity bargainListEntity = (BargainListEntity) homeEntities.get(homeEntities.size() - 1);
            bargainListEntityList.bargainListBeans.addAll(bargainListEntity.bargainListBeans);
            total = bargainListEntity.total;
            per_page = bargainListEntity.per_page;
            current_page = bargainListEntity.current_page;

            // An item of type 0 at the head is the bargain info entry. It starts the countdown
            // under the key "-1", which is also given to the adapter as its tag.
            if (homeEntities != null && homeEntities.get(0) != null && homeEntities.get(0).getItemType() == 0) {
                final BargainInfoEntity bargainInfoEntity = (BargainInfoEntity) homeEntities.get(0);
                CountDownService.StartService(new CountDownService.OnServiceCallBack() {
                    @Override
                    public void onService(CountDownService countDownService) {
                        countDownService.countDown("-1", bargainInfoEntity.barain_time);
                        bargainAdapter.tag = "-1";
                        countDownService.addDownTimerStateCallBack("-1", new CountDownService.OnTimerStateCallBack() {
                            @Override
                            public void onTimerState(boolean over) throws Exception {
                                // When the service reports over as false, the activity's
                                // registered CallBakc is looked up and reloads page one; an
                                // exception from the lookup or the call is swallowed.
                                if (!over) {
                                    try {
                                        CallBakc callBakc = BaseApplication.INSTANCE.getAppCallBack(BargainActivity.class);
                                        callBakc.onTimeOn();
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        });

                    }
                });
                Glide.with(BargainActivity.this).load("http://www.shop.example/" + bargainInfoEntity.picurl).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        mBitmap = resource;
                    }
                });
            }

            // The whole response, including the info entry and the record list entry, is appended
            // to what the adapter shows.
            homeList.addAll(homeEntities);
            bargainAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Restores the controls turned off while a request runs: load more, disabled by
            // onRefresh, and swipe refresh, disabled by onLoadMoreRequested. It then ends both
            // progress states.
            bargainAdapter.setEnableLoadMore(true);
            swipe_layout.setEnabled(true);
            swipe_layout.setRefreshing(false);
            bargainAdapter.loadMoreComplete();
        }
    });

    private BargainOrderPost bargainOrderPost = new BargainOrderPost(new AsyCallBack<BargainOrderPost.Info>() {
        @Override
        public void onSuccess(String toast, int type, BargainOrderPost.Info info) throws Exception {
            // Only code 200 goes on to payment; any other code shows the server message.
            if (info.code == 200) {
                Intent intent = new Intent(context, SelectPayWayActivity.class);
                // A Parcel is read back by position, so the five strings are written in the order
                // the PayEntity constructor consumes them, and the position is rewound to 0 before
                // it is built.
                Parcel parcel = Parcel.obtain();
                parcel.writeString(info.id);
                parcel.writeString(info.true_price);
                parcel.writeString(info.order_code);
                parcel.writeString("购买");
                parcel.writeString("pay");
                parcel.marshall();
                parcel.setDataPosition(0);
                PayEntity payEntity = new PayEntity(parcel);
                intent.putExtra("order_pay", payEntity);
                intent.putExtra("isPay_On_Delivery", false);
                startActivity(intent);
                parcel.recycle();
            } else {
                UtilToast.show(toast);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    public int layoutId() {
        return R.layout.activity_bargain;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        StatusBarUtil.immersive(this, Color.BLACK, 0);
        setToolbarBackground(getResources().getColor(R.color.white), true);
        setToolbarRight("我的砍价", "", getResources().getColor(R.color.black), null);

        swipe_layout.setOnRefreshListener(this);
        recycle_view.setLayoutManager(new LinearLayoutManager(this));
        bargainAdapter = new BargainAdapter(this, homeList);
        bargainAdapter.setOnLoadMoreListener(this, recycle_view);
        bargainAdapter.setOnItemChildClickListener(this);
        recycle_view.setAdapter(bargainAdapter);

        // The intent id serves as order_id for list reloads and for the purchase order request.
        id = getIntent().getStringExtra("id");
        bargainPost.page = 1;
        bargainPost.order_id = id;
        bargainPost.execute(true);

        setAppCallBack(new CallBakc());
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Entry point that carries the bargain order id in the "id" extra read by initLayoutView.
     */
    public static void StartActivity(Context context, String id) {
        context.startActivity(new Intent(context, BargainActivity.class).putExtra("id", id));
    }

    @Override
    public void onRefresh() {
        // Load more is disabled during the refresh so a page request does not overlap the reload;
        // onEnd turns it back on.
        bargainAdapter.setEnableLoadMore(false);
        bargainPost.page = 1;
        bargainPost.order_id = id;
        bargainPost.execute(false);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            //一次购买
            case R.id.rl_left:
                bargainOrderPost.order_id = id;
                bargainOrderPost.execute(true);
                break;
            //去分享
            case R.id.rl_right:
                // Sharing applies only to the info row. A can_status of "0" shows an ended message
                // instead of opening the dialog.
                if (homeList.get(position).getItemType() == 0) {
                    if (((BargainInfoEntity) homeList.get(position)).can_status.equals("0")) {
                        UtilToast.show("砍价已结束");
                    } else {
                        if (mBitmap != null) {
                            new ShareDialog(this, "4",mBitmap, ((BargainInfoEntity) homeList.get(position)).share_url).show();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Swipe refresh is disabled while a page may load. Example with per_page 10 and total 25:
        // after 10 records, page current_page + 1 = 2 is requested as type 2; after 20, page 3 is
        // requested; at 25 the count reaches total and the end view is shown. Fewer records than
        // per_page means everything fit on the first page, so the end view is hidden.
        swipe_layout.setEnabled(false);
        if (bargainListEntityList.bargainListBeans.size() < per_page) {
            swipe_layout.setEnabled(true);
            bargainAdapter.loadMoreEnd(true);
        } else {
            if (bargainListEntityList.bargainListBeans.size() < total) {
                bargainPost.page = current_page + 1;
                bargainPost.order_id = id;
                bargainPost.execute(BargainActivity.this, false, 2);
            } else {
                bargainAdapter.loadMoreEnd(false);
                swipe_layout.setEnabled(true);
            }
        }
    }

    //时间结束
    public class CallBakc implements AppCallBack {
        /**
         * Reloads from page one with the stored order id; it is called from the countdown state
         * callback.
         */
        public void onTimeOn() {
            bargainPost.page = 1;
            bargainPost.order_id = id;
            bargainPost.execute(true);
        }
    }
}
