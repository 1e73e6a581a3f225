/*
 * Shows the user's own coupons in three tabs. Each tab's position picks the status sent to the
 * server, as position + 1. Selecting a tab loads page 1 for that status through couponsPost.
 * Load-more asks for current_page + 1 with type 2, and the status stays the same because it
 * remains set on the shared request. The callback replaces the list for page-1 loads, appends for
 * type 2, and records total, per_page and current_page for the next load-more check. An inflated
 * empty view appears while the list is empty.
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
import com.belrivel.materialcloud.adapter.CouponsAdapter;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.CouponsEntity;
import com.belrivel.materialcloud.conn.MineCouponsPost;
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.belrivel.materialcloud.utils.TabLayoutIndicator;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class CouponsActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BoundView(R.id.coupons_tl)
    TabLayout coupons_tl;
    @BoundView(R.id.coupons_rv)
    RecyclerView coupons_rv;

    private int total;
    private int per_page;
    private int current_page;
    private CouponsAdapter adapter;
    private List<CouponsEntity.ConuponsBean> beanList = new ArrayList<>();
    /**
     * Array order is tab order, and onTabSelected turns indexes 0, 1 and 2 into status 1, 2 and 3.
     */
    private String[] tabNames = {"未使用", "已使用", "已失效"};

    private MineCouponsPost couponsPost = new MineCouponsPost(new AsyCallBack<CouponsEntity>() {
        @Override
        public void onSuccess(String toast, int type, CouponsEntity couponsEntity) throws Exception {
            if (type != 2) {
                beanList.clear();
            }
            total = couponsEntity.total;
            per_page = couponsEntity.per_page;
            current_page = couponsEntity.current_page;
            beanList.addAll(couponsEntity.beanList);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
            // A failed first page clears the list, so the empty view shows instead of rows left
            // from a previous tab; a failed next page keeps the rows already shown.
            if (type != 2) {
                beanList.clear();
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // This screen has no swipe layout, so onEnd only completes the load-more footer.
            adapter.loadMoreComplete();
        }
    });

    @Override
    public int layoutId() {
        return R.layout.activity_coupons;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        FullSceenUtil.setStatusColor(this, R.color.white);
        setToolbarBackground(getResources().getColor(R.color.white), true);
        // Inflated without a parent, then passed through ScaleScreenHelperFactory's loadViewGroup
        // before it becomes the adapter's empty view.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_data, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) emptyView);
        setToolbarRight("优惠券","", getResources().getColor(R.color.black), null);
        // The listener is added before the tabs. The addTab call that selects the first tab
        // therefore fires onTabSelected, and that call is what fetches the initial page.
        coupons_tl.addOnTabSelectedListener(this);
        for (String tab : tabNames) {
            // Only the tab whose name equals the first entry is added as selected.
            coupons_tl.addTab(coupons_tl.newTab().setText(tab), tab.equals(tabNames[0]));
        }
        // Deferred with post, so the indicator is adjusted after the current setup has finished
        // instead of during it.
        coupons_tl.post(new Runnable() {
            @Override
            public void run() {
                TabLayoutIndicator.setIndicator(coupons_tl, 30, 30);
            }
        });
        coupons_rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CouponsAdapter(beanList);
        adapter.setEmptyView(emptyView);
        adapter.setOnLoadMoreListener(this, coupons_rv);
        coupons_rv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        couponsPost.user_id = BaseApplication.preferences.readUid();
        couponsPost.page = 1;
        // Example: selecting the second tab sends status 2 with page 1. The default type makes
        // onSuccess clear rows left from the previous tab.
        couponsPost.status = tab.getPosition() + 1;
        couponsPost.execute(this);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onLoadMoreRequested() {
        // Example with per_page 10 and total 15: 10 rows fetch page 2 and 15 rows end paging with
        // false. A first page of fewer than 10 rows ends it with true, which hides the footer.
        if (adapter.getData().size() < per_page) {
            adapter.loadMoreEnd(true);
        } else {
            if (adapter.getData().size() < total) {
                couponsPost.page = current_page + 1;
                couponsPost.execute(this, false, 2);
            } else {
                adapter.loadMoreEnd(false);
            }
        }
    }
}
