/*
 * Shows the logged-in user's supply records as a paged list, with pull-to-refresh and
 * scroll-to-load-more. initLayoutView binds the adapter to beanList and requests page 1. A refresh
 * requests page 1 again with type 1, and a load-more requests current_page + 1 with type 2. The
 * infoPost callback replaces the list unless the type is 2, in which case it appends, and it
 * stores the paging counters from the response. onEnd turns both gestures back on, and each
 * gesture switches the other off while it runs, so the two never run at once.
 */
package com.belrivel.materialcloud.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.adapter.SupplierDataAdapter;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.SupplierInfoEntity;
import com.belrivel.materialcloud.conn.SupplierInfoPost;
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class SupplierDataActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener,SwipeRefreshLayout.OnRefreshListener {

    @BoundView(R.id.supplier_data_rv)
    RecyclerView supplier_data_rv;
    @BoundView(R.id.supplier_data_srl)
    SwipeRefreshLayout supplier_data_srl;

    private SupplierDataAdapter dataAdapter;
    /**
     * The adapter holds this same list, so it is changed in place and then notifyDataSetChanged
     * redraws the rows.
     */
    private List<SupplierInfoEntity.SupplierInfoBean> beanList = new ArrayList<>();
    /**
     * Paging counters copied from the latest successful response; they stay 0 until the first page
     * arrives.
     */
    private int total, per_page, current_page;

    @Override
    public int layoutId() {
        return R.layout.activity_supplier_data;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        FullSceenUtil.setStatusColor(this, R.color.red_d80d01);
        setToolbarBackground(getResources().getColor(R.color.red_d80d01),false);

        setToolbarRight("供货数据","",getResources().getColor(R.color.white),null);

        supplier_data_rv.setLayoutManager(new LinearLayoutManager(this));
        dataAdapter = new SupplierDataAdapter(beanList);
        dataAdapter.setOnLoadMoreListener(this,supplier_data_rv);
        supplier_data_rv.setAdapter(dataAdapter);

        supplier_data_srl.setOnRefreshListener(this);
        // Initial load uses type 1 with the progress display requested, so it replaces the empty
        // list.
        connactHttp(1,true,1);
    }

    @Override
    public void onClick(View v) {

    }

    private SupplierInfoPost infoPost = new SupplierInfoPost(new AsyCallBack<SupplierInfoEntity>() {
        @Override
        public void onSuccess(String toast, int type, SupplierInfoEntity supplierInfoEntity) throws Exception {
            // Type 2 marks a load-more page, which is appended; any other type (1 for the first
            // load and refresh) starts over from an empty list.
            if(type != 2){
                beanList.clear();
            }
            total = supplierInfoEntity.total;
            per_page = supplierInfoEntity.per_page;
            current_page = supplierInfoEntity.current_page;
            beanList.addAll(supplierInfoEntity.beanList);
            dataAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Undoes what onLoadMoreRequested and onRefresh switched off, and ends the refresh
            // spinner and the load-more footer.
            supplier_data_srl.setEnabled(true);
            supplier_data_srl.setRefreshing(false);
            dataAdapter.loadMoreComplete();
            dataAdapter.setEnableLoadMore(true);
        }
    });

    public void connactHttp(int page,boolean isShow,int type){
        infoPost.user_id = BaseApplication.preferences.readUid();
        infoPost.page = page;
        infoPost.execute(this,isShow,type);
    }

    @Override
    public void onLoadMoreRequested() {/** 上拉加载 */
        supplier_data_srl.setEnabled(false);
        // A list shorter than one page means the server had no more. For example, with per_page 10
        // and 7 rows it stops here; loadMoreEnd(true) hides the end footer.
        if(dataAdapter.getData().size() < per_page){
            dataAdapter.loadMoreEnd(true);
            supplier_data_srl.setEnabled(true);
        } else {
            // With 20 rows loaded of total 35, the next page is current_page + 1; with 35 of 35,
            // loading ends and the end footer stays visible.
            if(dataAdapter.getData().size() < total){
                connactHttp(current_page + 1,false,2);
            } else {
                dataAdapter.loadMoreEnd(false);
                supplier_data_srl.setEnabled(true);
            }
        }
    }

    @Override
    public void onRefresh() { /** 下拉刷新 */
        // Load-more is blocked until onEnd so a page append cannot mix into the list being
        // replaced.
        dataAdapter.setEnableLoadMore(false);
        connactHttp(1,false,1);
    }
}
