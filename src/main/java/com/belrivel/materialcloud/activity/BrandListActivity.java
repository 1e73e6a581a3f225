/*
 * Shows a three-column grid of brands fetched page by page through BrandIndexPost, with
 * pull-to-refresh and load-more, and opens BrandProductListActivity for a tapped brand.
 * initLayoutView wires the views, reads brand_type from the launching intent and requests page 1.
 * The request's callback refills or extends beanList and copies total, per_page and current_page
 * from the response into fields. onLoadMoreRequested compares the loaded row count with those
 * numbers to decide whether to ask for current_page + 1, and onRefresh asks for page 1 again. The
 * callback's onEnd turns both gestures back on and closes the load-more state.
 */
package com.belrivel.materialcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.adapter.BrandListAdapter;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.bean.BrandEntity;
import com.belrivel.materialcloud.conn.BrandIndexPost;
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class BrandListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener {

    @BoundView(R.id.brand_list_rv)
    RecyclerView brand_list_rv;
    @BoundView(R.id.brand_list_srl)
    SwipeRefreshLayout brand_list_srl;
    private BrandListAdapter adapter;
    private String brand_type;

    @Override
    public int layoutId() {
        return R.layout.activity_brand_list;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        FullSceenUtil.setStatusColor(this, R.color.red_d80d01);
        setToolbarBackground(getResources().getColor(R.color.red_d80d01), false);
        brand_list_srl.setOnRefreshListener(this);
        brand_list_rv.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter is built on beanList, which the request callback clears and refills before
        // calling notifyDataSetChanged. beanList is set by a field initializer, so it already
        // exists when this method runs.
        adapter = new BrandListAdapter(beanList);
        adapter.setOnLoadMoreListener(this, brand_list_rv);
        adapter.setOnItemClickListener(this);
        brand_list_rv.setAdapter(adapter);

        // A brand_type of "1" gets the first toolbar title; any other value, including a missing
        // extra (null), gets the second.
        brand_type = getIntent().getStringExtra("brand_type");
        if (brand_type != null && brand_type.equals("1")) {
            setToolbarRight("值得买", "", getResources().getColor(R.color.white), null);
        } else {
            setToolbarRight("耍大牌", "", getResources().getColor(R.color.white), null);
        }
        indexPost.page = 1;
        // The same brand_type stays on indexPost, so refresh and load-more requests send it too
        // without setting it again.
        indexPost.type = brand_type;
        indexPost.execute(this);
    }

    private List<BrandEntity.BrandBean> beanList = new ArrayList<>();
    /**
     * Paging numbers from the latest response; all three stay 0 until the first response arrives.
     */
    private int total;
    private int per_page;
    private int current_page;
    private BrandIndexPost indexPost = new BrandIndexPost(new AsyCallBack<BrandEntity>() {
        @Override
        public void onSuccess(String toast, int type, BrandEntity brandEntity) throws Exception {
            // Only a response with type 2 is appended, and onLoadMoreRequested is the call that
            // passes 2 as its last argument; any other type replaces the rows.
            if (type != 2) {
                beanList.clear();
            }
            total = brandEntity.total;
            per_page = brandEntity.per_page;
            current_page = brandEntity.current_page;
            beanList.addAll(brandEntity.beanList);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Undoes what onRefresh and onLoadMoreRequested switch off: load-more and the swipe
            // gesture. It also stops the refresh spinner.
            adapter.setEnableLoadMore(true);
            brand_list_srl.setEnabled(true);
            brand_list_srl.setRefreshing(false);
            adapter.loadMoreComplete();
        }
    });

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is off while the next page is checked or fetched, so the two don't run
        // together; each end branch or onEnd turns it back on.
        brand_list_srl.setEnabled(false);
        // Example with per_page 10 and total 25: 7 rows means the last page was short, so loading
        // ends with the end footer hidden (loadMoreEnd(true)); 10 or 20 rows request current_page
        // + 1; 25 rows end with the end footer shown. Before the first response both numbers are
        // 0, so any count reaches the last branch.
        if (adapter.getData().size() < per_page) {
            brand_list_srl.setEnabled(true);
            adapter.loadMoreEnd(true);
        } else {
            if (adapter.getData().size() < total) {
                indexPost.page = current_page + 1;
                indexPost.execute(this, false, 2);
            } else {
                adapter.loadMoreEnd(false);
                brand_list_srl.setEnabled(true);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Load-more stays off until onEnd, so no next-page request starts while page 1 reloads.
        adapter.setEnableLoadMore(false);
        indexPost.page = 1;
        indexPost.execute(this, false);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent();
        intent.setClass(BrandListActivity.this, BrandProductListActivity.class);
        // position is read from beanList, the list the adapter was built on, so the title and id
        // sent are those of the tapped brand.
        intent.putExtra("brand_name", beanList.get(position).title);
        intent.putExtra("brand_id", beanList.get(position).id);
        startActivity(intent);
    }
}
