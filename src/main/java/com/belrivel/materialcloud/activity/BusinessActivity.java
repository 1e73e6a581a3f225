/*
 * Shows the products of one promotional activity, identified by the "act_id" intent extra, in a
 * three-column grid. A banner image and a toolbar title, both taken from the server response, sit
 * above the grid. Every fetch goes through the single indexPost request: initLayoutView loads page
 * 1, pull-to-refresh reloads page 1, and load-more asks for current_page + 1 with type 2. The
 * shared callback replaces the list for any other type and appends for type 2. It then stores
 * total, per_page and current_page, which onLoadMoreRequested reads to decide whether another page
 * exists. Tapping a product opens ProductDetailsActivity with that product's id.
 */
package com.belrivel.materialcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.adapter.BusinessAdapter;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.bean.ActivityEntity;
import com.belrivel.materialcloud.bean.ActivityProductEntity;
import com.belrivel.materialcloud.conn.ActiveIndexPost;
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.belrivel.materialcloud.utils.GlideBindAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class BusinessActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    @BoundView(R.id.business_iv)
    ImageView business_iv;
    @BoundView(R.id.business_rv)
    RecyclerView business_rv;
    @BoundView(R.id.business_srl)
    SwipeRefreshLayout business_srl;

    /**
     * Paging state copied from the last successful response. All three are 0 until the first page
     * arrives, so an early load-more reaches the final else branch and ends paging.
     */
    private int current_page;
    private int per_page;
    private int total;

    private String act_id;
    private List<ActivityProductEntity> list = new ArrayList<>();
    private BusinessAdapter busAdapter;

    /**
     * One request object is reused for every page, and its active_id and page fields are
     * overwritten before each execute. For that reason every call site sets both fields.
     */
    private ActiveIndexPost indexPost = new ActiveIndexPost(new AsyCallBack<ActivityEntity>() {
        @Override
        public void onSuccess(String toast, int type, ActivityEntity activityEntity) throws Exception {
            // Type 2 is passed only by onLoadMoreRequested. Any other type is a first load or a
            // refresh, which replaces the rows instead of appending to them.
            if (type != 2) {
                list.clear();
            }
            GlideBindAdapter.loadRectResImage(business_iv, R.mipmap.placeholder_banner, "http://www.shop.example/" + activityEntity.picurl);
            setToolbarRight(activityEntity.title, "", getResources().getColor(R.color.white), null);
            total = activityEntity.total;
            per_page = activityEntity.per_page;
            current_page = activityEntity.current_page;
            // list is the same object the adapter was built with, so adding to it and notifying is
            // enough to redraw the grid.
            list.addAll(activityEntity.list);
            busAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Restores the controls left busy or disabled by a refresh or a load-more. Refresh is
            // turned back on, its spinner stops, and the load-more footer completes and is
            // re-enabled.
            business_srl.setEnabled(true);
            business_srl.setRefreshing(false);
            busAdapter.loadMoreComplete();
            busAdapter.setEnableLoadMore(true);
        }
    });

    @Override
    public int layoutId() {
        return R.layout.activity_business;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        FullSceenUtil.setStatusColor(this,R.color.red_d80d01);
        setToolbarBackground(getResources().getColor(R.color.red_d80d01),false);
        setToolbarRight("","",getResources().getColor(R.color.white),null);
        // Three columns, with vertical scrolling turned off on the grid's own layout manager.
        business_rv.setLayoutManager(new GridLayoutManager(this,3){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        business_srl.setOnRefreshListener(this);
        busAdapter = new BusinessAdapter(list);
        busAdapter.setOnItemClickListener(this);
        busAdapter.setOnLoadMoreListener(this,business_rv);
        business_rv.setAdapter(busAdapter);
        // act_id is kept in a field so that refresh and load-more can set it on the shared request
        // again.
        act_id = getIntent().getStringExtra("act_id");
        indexPost.active_id = act_id;
        indexPost.page = 1;
        indexPost.execute(this);

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {
        indexPost.active_id = act_id;
        indexPost.page = 1;
        // Uses the default type, so onSuccess clears the list before adding page 1.
        indexPost.execute(this,false);
    }

    @Override
    public void onLoadMoreRequested() {
        // Refresh is disabled while a page is fetched, so a pull cannot start a page-1 reload at
        // the same time. Each branch that does not fetch turns it back on here, and onEnd turns it
        // back on after a fetch.
        business_srl.setEnabled(false);
        // Example with per_page 12 and total 30: 12 rows fetch page 2, 24 rows fetch page 3, and
        // 30 rows reach loadMoreEnd(false). A first page shorter than per_page, say 5 rows, means
        // nothing more exists, so paging ends with true.
        if (busAdapter.getData().size() < per_page) {
            busAdapter.loadMoreEnd(true);
            business_srl.setEnabled(true);
        } else {
            if (busAdapter.getData().size() < total) {
                indexPost.active_id = act_id;
                indexPost.page = current_page + 1;
                indexPost.execute(this,false,2);
            } else {
                busAdapter.loadMoreEnd(false);
                business_srl.setEnabled(true);
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(this,ProductDetailsActivity.class);
        // position indexes list, the adapter's own backing list, so the id belongs to the tapped
        // product.
        intent.putExtra("good_id",list.get(position).id);
        startActivity(intent);
    }
}
