/*
 * Shows the logged-in user's commission records as a paged list with pull-to-refresh and
 * load-more. Every request reads the user id from BaseApplication.preferences and goes through the
 * shared detailPost. The first load and refresh ask for page 1, and load-more asks for
 * current_page + 1 with type 2. The callback appends for type 2 and replaces the list otherwise,
 * then stores total, per_page and current_page for the next load-more decision. onEnd turns both
 * gestures back on.
 */
package com.belrivel.materialcloud.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.adapter.CommissionDetailAdapter;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.DisributeDetailEntity;
import com.belrivel.materialcloud.conn.MineDisributeDetailPost;
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class CommissionDetailActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    @BoundView(R.id.commission_detail_rv)
    RecyclerView commission_detail_rv;
    @BoundView(R.id.commission_detail_srl)
    SwipeRefreshLayout commission_detail_srl;

    /**
     * Copied from each successful response. onLoadMoreRequested compares the row count with
     * per_page and total to decide whether to fetch.
     */
    private int current_page;
    private int per_page;
    private int total;

    private CommissionDetailAdapter detailAdapter;
    private List<DisributeDetailEntity.DisributeDetailBean> list = new ArrayList<>();

    private MineDisributeDetailPost detailPost = new MineDisributeDetailPost(new AsyCallBack<DisributeDetailEntity>() {
        @Override
        public void onSuccess(String toast, int type, DisributeDetailEntity disributeDetailEntity) throws Exception {
            // Only onLoadMoreRequested passes type 2, so only load-more appends. Initial loads and
            // refreshes start from an empty list.
            if (type != 2) {
                list.clear();
            }
            total =  disributeDetailEntity.total;
            per_page =  disributeDetailEntity.per_page;
            current_page =  disributeDetailEntity.current_page;
            list.addAll( disributeDetailEntity.list);
            detailAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Stops the load-more footer and undoes the load-more disable set by onRefresh. It
            // also ends the refresh state that either gesture left behind.
            detailAdapter.loadMoreComplete();
            detailAdapter.setEnableLoadMore(true);
            commission_detail_srl.setEnabled(true);
            commission_detail_srl.setRefreshing(false);
        }
    });

    @Override
    public int layoutId() {
        return R.layout.activity_commission_detail;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        FullSceenUtil.setStatusColor(this, R.color.white);
        setToolbarBackground(getResources().getColor(R.color.white), true);
        setToolbarRight("佣金明细", "", getResources().getColor(R.color.black), null);
        commission_detail_rv.setLayoutManager(new LinearLayoutManager(this));
        detailAdapter = new CommissionDetailAdapter(list);
        detailAdapter.setOnLoadMoreListener(this,commission_detail_rv);
        commission_detail_rv.setAdapter(detailAdapter);

        commission_detail_srl.setOnRefreshListener(this);

        // The user id is read from preferences at the moment of each request rather than stored in
        // this activity.
        detailPost.user_id = BaseApplication.preferences.readUid();
        detailPost.page = 1;
        detailPost.execute(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onLoadMoreRequested() {
        // Swipe is disabled so a refresh cannot run during a page fetch. Example with per_page 20
        // and total 45: 20 rows fetch page 2, 40 rows fetch page 3, and 45 rows end paging with
        // false. Fewer than 20 rows on the first page end it with true.
        commission_detail_srl.setEnabled(false);
        if (detailAdapter.getData().size() < per_page) {
            detailAdapter.loadMoreEnd(true);
            commission_detail_srl.setEnabled(true);
        } else {
            if (detailAdapter.getData().size() < total) {
                detailPost.user_id = BaseApplication.preferences.readUid();
                detailPost.page = current_page + 1;
                detailPost.execute(this, false,2);
            } else {
                detailAdapter.loadMoreEnd(false);
                commission_detail_srl.setEnabled(true);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Load-more is turned off during a refresh, so it cannot compute a next page from paging
        // numbers this refresh is about to replace. onEnd turns it back on.
        detailAdapter.setEnableLoadMore(false);
        detailPost.user_id = BaseApplication.preferences.readUid();
        detailPost.page = 1;
        detailPost.execute(this,false);
    }
}
