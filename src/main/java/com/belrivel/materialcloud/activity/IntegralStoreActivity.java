/*
 * Runs the points store as one list of mixed home rows fetched page by page through
 * IntegralGoodsPost, with pull-to-refresh and load-more sharing that request. Each response ends
 * with an IntegralGoodsEntity that carries the paging counters and the daily goods entries, which
 * are gathered in integralGoodsEntityList and counted for load-more. Refresh and load-more each
 * switch the other off while running, and onEnd switches both back on. A sign-in row posts today's
 * date and then reloads page 1. The registered CallBakc lets other screens reload the list or open
 * the order screen for a goods id.
 */
package com.belrivel.materialcloud.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.adapter.IntegralAdapter;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.bean.HomeEntity;
import com.belrivel.materialcloud.bean.IntegralGoodsEntity;
import com.belrivel.materialcloud.bean.SingleInEntity;
import com.belrivel.materialcloud.conn.IntegralGoodsPost;
import com.belrivel.materialcloud.conn.SignInPost;
import com.belrivel.materialcloud.utils.StatusBarUtil;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 积分商城
 */

public class IntegralStoreActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener,BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener,IntegralAdapter.setOnGoodListener {
    @BoundView(R.id.recycle_view)
    private RecyclerView recycle_view;
    @BoundView(R.id.swipe_layout)
    private SwipeRefreshLayout swipe_layout;

    private IntegralAdapter adapter;

    /**
     * Holds every row returned by the goods request, including the trailing IntegralGoodsEntity of
     * each page.
     */
    private List<HomeEntity> homeList = new ArrayList<>();

   /**
    * Gathers only the daily goods entries across pages; load-more counts these, not homeList,
    * against per_page and total.
    */
   private IntegralGoodsEntity integralGoodsEntityList = new IntegralGoodsEntity();

    private int total,per_page,current_page;//总条数，每页显示的数据，当前页

    @Override
    public int layoutId() {
        return R.layout.activity_integral_store;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        StatusBarUtil.immersive(this, Color.BLACK, 0f);
        setToolbarBackground(getResources().getColor(R.color.white), true);
        setToolbarRight("积分商城", "\u79ef\u5206\u660e\u7ec6", getResources().getColor(R.color.black), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVerifyActivity(IntegralDetailActivity.class);
            }
        });
        swipe_layout.setOnRefreshListener(this);
        recycle_view.setLayoutManager(new LinearLayoutManager(this));
        adapter = new IntegralAdapter(this,homeList);
        adapter.setOnLoadMoreListener(this, recycle_view);
        adapter.setListener(this);
        adapter.setOnItemChildClickListener(this);
        recycle_view.setAdapter(adapter);

        // The first load asks for page 1; later pages use current_page + 1.
        integralGoodsPost.page = 1;
        integralGoodsPost.execute(true);

        setAppCallBack(new CallBakc());
    }

    @Override
    public void onClick(View view) {

    }

    /*下拉刷新*/
    @Override
    public void onRefresh() {
        // Load-more is paused while a pull-to-refresh runs so the two requests do not overlap;
        // onEnd turns it back on.
        adapter.setEnableLoadMore(false);
        integralGoodsPost.page = 1;
        integralGoodsPost.execute(this,false);
    }

    private IntegralGoodsPost integralGoodsPost = new IntegralGoodsPost(new AsyCallBack<List<HomeEntity>>() {
        @Override
        public void onSuccess(String toast, int type, List<HomeEntity> homeEntities) throws Exception {
            // Type 2 comes from onLoadMoreRequested and appends; any other type replaces both
            // lists.
            if (type != 2) {
                homeList.clear();
                integralGoodsEntityList.integralDayBeansList.clear();
            }
            // The final element of the response is cast to IntegralGoodsEntity, so each response
            // has to end with one. Its goods and page counters are taken from it, while all
            // elements, that one included, still go into homeList.
            IntegralGoodsEntity entity = (IntegralGoodsEntity) homeEntities.get(homeEntities.size() - 1);
            integralGoodsEntityList.integralDayBeansList.addAll(entity.integralDayBeansList);
            total = entity.total;
            per_page = entity.per_page;
            current_page = entity.current_page;
            homeList.addAll(homeEntities);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // This resets both gestures and the load-more footer after success or failure, undoing
            // the disabling done in onRefresh and onLoadMoreRequested.
            adapter.setEnableLoadMore(true);
            swipe_layout.setEnabled(true);
            swipe_layout.setRefreshing(false);
            adapter.loadMoreComplete();
        }
    });





    /*商城条目点击事件*/
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()){
            case R.id.iv_singl_in:  /*签到*/
                // The row at this position is cast to SingleInEntity, and a today_sign of "1"
                // means the user has already signed in today, so no request is sent.
                if (((SingleInEntity) homeList.get(position)).today_sign.equals("1")){
                    UtilToast.show("今日已签到,请勿重复签到");
                }else{
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    // Calendar.MONTH is zero-based, hence the +1. Values are not zero-padded, so
                    // month index 2 and day 5 give "-3-5" after the year.
                    signInPost.time = year + "-" + (month + 1) + "-" + day;
                    signInPost.execute(true);
                }
                break;
            case R.id.ll_integral_rule: /*积分规则*/
                Bundle bundle = new Bundle();
                bundle.putString("web_title", "积分规则");
                bundle.putString("web_url", "http://www.shop-backend.example/interfaces/mine/integral");
                startActivity(new Intent(this,MyWebActivity.class).putExtras(bundle));
                break;
            case R.id.ll_purchase_record: /*兑换记录*/
                startVerifyActivity(IntegralExchangeRecordActivity.class);

                break;
        }
    }

    //签到
    private SignInPost signInPost = new SignInPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            UtilToast.show(s);
            // After a successful sign-in, page 1 is reloaded so the list reflects the server's
            // updated state.
            integralGoodsPost.page = 1;
            integralGoodsPost.execute(true);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });
    /*商城点击事件*/
    @Override
    public void onGoods(int position, String goodsId) {
        IntegralGoodsDetailActivity.StartActivity(this,goodsId);
    }

    /*加载更多*/
    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is blocked while a page may be loading; the two end branches re-enable
        // it at once, and the request branch leaves that to onEnd.
        swipe_layout.setEnabled(false);
        // With per_page 10 and total 25: 6 entries means a short page, so loading ends. 10 or 20
        // entries requests the next page with type 2. 25 entries ends loading with the other flag.
        if (integralGoodsEntityList.integralDayBeansList.size() < per_page) {
            swipe_layout.setEnabled(true);
            adapter.loadMoreEnd(true);
        } else if (integralGoodsEntityList.integralDayBeansList.size() < total) {
            integralGoodsPost.page = current_page + 1;
            integralGoodsPost.execute(this, false, 2);
        } else {
            adapter.loadMoreEnd(false);
            swipe_layout.setEnabled(true);
        }
    }
    /**
     * This is registered through setAppCallBack so other screens can fetch it by this activity's
     * class.
     */
    public class CallBakc implements AppCallBack{
        public void onRefresh() {
            integralGoodsPost.page = 1;
            integralGoodsPost.execute(false);
        }

        /*兑换商品*/
        public void onShop(String goodsId){
            // Opens the order screen for the given goods id, started from this activity.
            IntegralGoodsOrderActivity.StartActivity(IntegralStoreActivity.this,goodsId);
        }
    }
}
