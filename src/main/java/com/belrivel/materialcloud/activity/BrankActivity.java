/*
 * Lists the user's bank cards page by page, deletes one after a long press and a confirmation, and
 * opens AddBrankActivity from a footer row. BrankPost loads pages for the uid read from
 * BaseApplication.preferences. Its callback replaces or extends beanList and records total,
 * per_page and current_page, which onLoadMoreRequested uses to pick the next page. A confirmed
 * deletion sends DeleteBrankPost, whose success reloads page 1. CallBack, registered with
 * setAppCallBack, reloads page 1 with a freshly read uid.
 */
package com.belrivel.materialcloud.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.adapter.BrankAdapter;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.BankEntity;
import com.belrivel.materialcloud.conn.BrankPost;
import com.belrivel.materialcloud.conn.DeleteBrankPost;
import com.belrivel.materialcloud.dialog.TipDialog;
import com.belrivel.materialcloud.utils.StatusBarUtil;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的 - 银行卡
 */

public class BrankActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemLongClickListener {

    @BoundView(R.id.recycle_view)
    private RecyclerView recycle_view;
    @BoundView(R.id.swipe_layout)
    private SwipeRefreshLayout swipe_layout;
    private BrankAdapter adapter;

    @Override
    public int layoutId() {
        return R.layout.activity_brank;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        StatusBarUtil.immersive(this, Color.BLACK, 0.0f);
        setToolbarBackground(getResources().getColor(R.color.white), true);
        setToolbarRight("银行卡", "", getResources().getColor(R.color.black_000000), null);
        setAppCallBack(new CallBack());
        swipe_layout.setOnRefreshListener(this);
        recycle_view.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BrankAdapter(beanList);
        adapter.setOnLoadMoreListener(this, recycle_view);
        adapter.setOnItemLongClickListener(this);
        // The footer layout is inflated against the RecyclerView's parent without being attached,
        // then passed through ScaleScreenHelperFactory and BoundViewHelper before it is added. The
        // same view later receives the click that opens the add-card screen.
        View view = BoundViewHelper.boundView(this, ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getLayoutInflater().inflate(R.layout.footer_view_brank, ((ViewGroup) recycle_view.getParent()), false)));
        // Index 0 places it first among the adapter's footers, which come after all card rows.
        adapter.addFooterView(view, 0);
        recycle_view.setAdapter(adapter);
        brankPost.page = 1;
        // user_id is set only here and in CallBack.onRefresh; swipe refresh, load-more and the
        // reload after a delete reuse the value already stored on brankPost.
        brankPost.user_id = BaseApplication.preferences.readUid();
        brankPost.execute(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVerifyActivity(AddBrankActivity.class);
            }
        });
    }

    private List<BankEntity.BankBean> beanList = new ArrayList<>();
    private int total;
    /**
     * Paging numbers from the latest response; each is 0 until the first response arrives.
     */
    private int per_page;
    private int current_page;
    private BrankPost brankPost = new BrankPost(new AsyCallBack<BankEntity>() {
        @Override
        public void onSuccess(String toast, int type, BankEntity bankEntity) throws Exception {
            // Only type 2, passed by onLoadMoreRequested, appends; any other response, including
            // the reload after a delete, replaces the rows.
            if (type != 2) {
                beanList.clear();
            }
            total = bankEntity.total;
            per_page = bankEntity.per_page;
            current_page = bankEntity.current_page;
            beanList.addAll(bankEntity.beanList);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Turns load-more and the swipe gesture back on and stops both progress states,
            // whichever request just finished.
            adapter.setEnableLoadMore(true);
            swipe_layout.setEnabled(true);
            swipe_layout.setRefreshing(false);
            adapter.loadMoreComplete();
        }
    });

    @Override
    public void onClick(View v) {

    }

    public class CallBack implements AppCallBack {

        public void onRefresh() {
            // Unlike the swipe refresh, this path reads the uid again before loading page 1.
            brankPost.page = 1;
            brankPost.user_id = BaseApplication.preferences.readUid();
            brankPost.execute(true);
        }
    }

    @Override
    public void onRefresh() {
        // Load-more stays off until onEnd, so no next-page request starts while page 1 reloads.
        adapter.setEnableLoadMore(false);
        brankPost.page = 1;
        brankPost.execute(this, false);
    }

    @Override
    public void onLoadMoreRequested() {
        // Refresh is off while deciding or fetching. Example with per_page 10 and total 12: 10
        // rows fetch page current_page + 1, 12 rows end with the end footer shown, and 4 rows end
        // with it hidden.
        swipe_layout.setEnabled(false);
        if (adapter.getData().size() < per_page) {
            swipe_layout.setEnabled(true);
            adapter.loadMoreEnd(true);
        } else {
            if (adapter.getData().size() < total) {
                brankPost.page = current_page + 1;
                brankPost.execute(this, false, 2);
            } else {
                adapter.loadMoreEnd(false);
                swipe_layout.setEnabled(true);
            }
        }
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Nothing is sent unless the user confirms in the dialog.
        new TipDialog(this, "确认删除该银行卡？") {
            @Override
            protected void onConfirm() {
                // position is read only when the user confirms, so the id is that of whichever
                // card sits at that index in beanList at that moment.
                deleteBrankPost.bank_id = beanList.get(position).id;
                deleteBrankPost.execute(true);
            }
        }.show();
        return false;
    }

    private DeleteBrankPost deleteBrankPost = new DeleteBrankPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            // Shows the response value s, not the toast argument.
            UtilToast.show(s);
            brankPost.page = 1;
            // No type of 2 is passed, so onSuccess replaces the whole list with a fresh first
            // page.
            brankPost.execute(false);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });
}
