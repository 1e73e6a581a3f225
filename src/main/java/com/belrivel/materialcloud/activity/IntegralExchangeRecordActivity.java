/*
 * Lists the user's points exchange records as a paged list. initLayoutView sets up the adapter
 * with an empty view and a load-more listener, then requests page 1 through the shared
 * exchangePost. The callback replaces the list for the first page and appends for load-more
 * requests marked with type 2. It also keeps total, per_page and current_page from each response
 * so onLoadMoreRequested can decide whether to fetch the next page.
 */
package com.belrivel.materialcloud.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.adapter.IntegralExchangeRecordAdapter;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.IntegralExchangeEntity;
import com.belrivel.materialcloud.bean.IntegralExchangePost;
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class IntegralExchangeRecordActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener{

    @BoundView(R.id.record_exchange_rv)
    RecyclerView record_exchange_rv;
    private IntegralExchangeRecordAdapter recordAdapter;
    /**
     * The adapter wraps this list, so the callbacks edit it in place and then notify the adapter.
     */
    public List<IntegralExchangeEntity.IntegralExchangeBean> list = new ArrayList<>();

    /**
     * These hold paging values from the latest successful response and stay 0 until the first page
     * loads.
     */
    public int total;
    public int per_page;
    public int current_page;

    @Override
    public int layoutId() {
        return R.layout.activity_integral_exchange_record;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        FullSceenUtil.setStatusColor(this, R.color.white);
        setToolbarBackground(getResources().getColor(R.color.white), true);

        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_data, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) emptyView);
        setToolbarRight("购买记录", "", getResources().getColor(R.color.black), null);
        record_exchange_rv.setLayoutManager(new LinearLayoutManager(this));
        recordAdapter = new IntegralExchangeRecordAdapter(list);
        recordAdapter.setEmptyView(emptyView);
        recordAdapter.setOnLoadMoreListener(this, record_exchange_rv);
        record_exchange_rv.setAdapter(recordAdapter);

        // The first page loads once when the screen opens; nothing else here sets page back to 1.
        exchangePost.user_id = BaseApplication.preferences.readUid();
        exchangePost.page = 1;
        exchangePost.execute(this);
    }

    @Override
    public void onClick(View v) {

    }

    private IntegralExchangePost exchangePost = new IntegralExchangePost(new AsyCallBack<IntegralExchangeEntity>() {
        @Override
        public void onSuccess(String toast, int type, IntegralExchangeEntity integralExchangeEntity) throws Exception {
            // Type 2 comes from onLoadMoreRequested and appends the page; any other response
            // replaces the list.
            if (type != 2) {
                list.clear();
            }
            total = integralExchangeEntity.total;
            per_page = integralExchangeEntity.per_page;
            current_page = integralExchangeEntity.current_page;
            list.addAll(integralExchangeEntity.list);
            recordAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // Only a failed first load empties the list and reveals the empty view. A failed
            // load-more leaves the existing rows.
            if (type != 2) {
                list.clear();
                recordAdapter.notifyDataSetChanged();
            }
            UtilToast.show(toast);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // This resets the load-more state so another page can be requested later.
            recordAdapter.loadMoreComplete();
        }
    });

    @Override
    public void onLoadMoreRequested() {
        // Example with per_page 20 and total 45: 12 rows stops paging and hides the load-more
        // view; 40 rows asks for page current_page + 1; 45 rows stops with the end view shown.
        if (recordAdapter.getData().size() < per_page) {
            recordAdapter.loadMoreEnd(true);
        }else if (recordAdapter.getData().size() < total) {
            exchangePost.page = current_page + 1;
            exchangePost.execute(this , false, 2);
        }else {
            recordAdapter.loadMoreEnd(false);
        }
    }
}
