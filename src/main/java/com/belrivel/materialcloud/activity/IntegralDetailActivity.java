/*
 * Shows the user's points history in three tabs (all, earned, spent) as a paged list. Selecting a
 * tab fills the shared detailsPost with the user id, the tab position as its filter, and page 1.
 * The callback replaces the list for that request, while load-more requests, executed with
 * callback type 2, append the next page. The paging fields total, per_page and current_page are
 * copied from every successful response, and onLoadMoreRequested uses them to decide whether
 * another page is fetched.
 */
package com.belrivel.materialcloud.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.adapter.IntegralDetailAdapter;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.InegralDetailEntity;
import com.belrivel.materialcloud.conn.InegralDetailsPost;
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.belrivel.materialcloud.utils.TabLayoutIndicator;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class IntegralDetailActivity extends BaseActivity implements TabLayout.OnTabSelectedListener,BaseQuickAdapter.RequestLoadMoreListener{


    @BoundView(R.id.integral_detail_tl)
    TabLayout integral_detail_tl;

    @BoundView(R.id.integral_detail_rv)
    RecyclerView integral_detail_rv;

    /**
     * These hold paging state from the last successful response; all stay 0 until the first page
     * arrives.
     */
    private int total;
    private int per_page;
    private int current_page;

    private IntegralDetailAdapter detailAdapter;

    /**
     * Tab order matters, because a tab's position 0, 1 or 2 is sent as the request type.
     */
    private String[] tabNames = new String[]{"全部", "获得", "支出"};
    private List<InegralDetailEntity.InegralDetailBean> beanList = new ArrayList<>();
    @Override
    public int layoutId() {
        return R.layout.activity_integral_detail;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        FullSceenUtil.setStatusColor(this, R.color.white);
        setToolbarBackground(getResources().getColor(R.color.white), true);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_data, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) emptyView);
        setToolbarRight("积分明细", "", getResources().getColor(R.color.black), null);
        // The listener is attached before the tabs are added, so adding the first tab as selected
        // calls onTabSelected and loads the first page.
        integral_detail_tl.addOnTabSelectedListener(this);
        for (String tab : tabNames) {
            integral_detail_tl.addTab(integral_detail_tl.newTab().setText(tab), tab.equals(tabNames[0]));
        }

        //此时获取tabLayout 宽度为0  LinearLayout.layout() 之后才获取
        integral_detail_tl.post(new Runnable() {
            @Override
            public void run() {
                TabLayoutIndicator.setIndicator(integral_detail_tl, 30,30);
            }
        });


        integral_detail_rv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter wraps beanList itself, so the callbacks change that list and then only need
        // notifyDataSetChanged.
        detailAdapter = new IntegralDetailAdapter(beanList);
        detailAdapter.setEmptyView(emptyView);
        detailAdapter.setOnLoadMoreListener(this, integral_detail_rv);
        integral_detail_rv.setAdapter(detailAdapter);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        detailsPost.user_id = BaseApplication.preferences.readUid();
        detailsPost.type = tab.getPosition();
        // Each tab change restarts at page 1 for the new filter.
        detailsPost.page = 1;
        detailsPost.execute(this);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    private InegralDetailsPost detailsPost = new InegralDetailsPost(new AsyCallBack<InegralDetailEntity>() {

        @Override
        public void onSuccess(String toast, int type, InegralDetailEntity inegralDetailEntity) throws Exception {
            // Type 2 marks a load-more request from onLoadMoreRequested, and its rows are
            // appended. Any other type replaces the list.
            if (type != 2) {
                beanList.clear();
            }
            total = inegralDetailEntity.total;
            per_page = inegralDetailEntity.per_page;
            current_page = inegralDetailEntity.current_page;
            beanList.addAll(inegralDetailEntity.beanList);
            detailAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // A failed first-page load empties the list, so the empty view shows instead of rows
            // from the previous tab. A failed load-more keeps the rows already shown.
            if (type != 2) {
                beanList.clear();
                detailAdapter.notifyDataSetChanged();
            }
            UtilToast.show(toast);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // This clears the adapter's loading state so the next scroll to the bottom can request
            // again.
            detailAdapter.loadMoreComplete();
        }
    });

    @Override
    public void onLoadMoreRequested() {
        // Example with per_page 10 and total 25: 7 rows ends paging and hides the load-more view;
        // 20 rows fetches page current_page + 1 = 3; 25 rows ends paging with the end view shown.
        if (detailAdapter.getData().size() < per_page) {
            detailAdapter.loadMoreEnd(true);
        }else if (detailAdapter.getData().size() < total) {
            detailsPost.page = current_page + 1;
            // Type 2 is the value onSuccess and onFail test to append rather than replace.
            detailsPost.execute(this , false ,2);
        }else {
            detailAdapter.loadMoreEnd(false);
        }
    }
}
