/*
 * Shows the logistics records of one order in a pull-to-refresh list. The order id comes from the
 * "id" extra, which StartActivity sets. It is stored on the request once in initLayoutView, and
 * both the first load and each pull send it again. On success a type other than 2 replaces the
 * list and 2 appends to it. Success and failure both stop the refresh spinner.
 */
package com.belrivel.materialcloud.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.adapter.LogisticsAdapter;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.bean.LogisticsEntity;
import com.belrivel.materialcloud.conn.LogisticsPost;
import com.belrivel.materialcloud.utils.StatusBarUtil;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class LogisticsActivity extends BaseActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener {

    @BoundView(R.id.recycle_view)
    RecyclerView recycle_view;
    @BoundView(R.id.swipe_layout)
    SwipeRefreshLayout swipe_layout;
    private LogisticsAdapter logisticsAdapter;
    /**
     * Held by logisticsAdapter, so it is changed in place and never reassigned.
     */
    private List<LogisticsEntity> logisticsEntityList = new ArrayList<>();

    private LogisticsPost productInfoPost = new LogisticsPost(new AsyCallBack<List<LogisticsEntity>>() {
        @Override
        public void onSuccess(String toast, int type, List<LogisticsEntity> logisticsEntities) throws Exception {
            // The spinner is stopped before the list changes, and onFail stops it too, so it never
            // stays on after a response.
            swipe_layout.setRefreshing(false);
            if (type != 2) {
                logisticsEntityList.clear();
            }
            logisticsEntityList.addAll(logisticsEntities);
            logisticsAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            swipe_layout.setRefreshing(false);
            UtilToast.show(toast);
        }
    });

    @Override
    public int layoutId() {
        return R.layout.activity_logistics;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        StatusBarUtil.immersive(this, Color.BLACK, 0.0f);
        setToolbarBackground(getResources().getColor(R.color.red_d80d01), false);
        setToolbarRight("我的物流", "", getResources().getColor(R.color.white), null);

        swipe_layout.setOnRefreshListener(this);

        recycle_view.setLayoutManager(new LinearLayoutManager(this));
        logisticsAdapter = new LogisticsAdapter(logisticsEntityList);
        recycle_view.setAdapter(logisticsAdapter);

        productInfoPost.order_id = getIntent().getStringExtra("id");
        // The first load passes true. Pull-to-refresh in onRefresh sends the same order id but
        // passes false.
        productInfoPost.execute(true);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Puts the order id under "id", the key initLayoutView reads into the request.
     */
    public static void StartActivity(Context context, String id){
        context.startActivity(new Intent(context,LogisticsActivity.class).putExtra("id",id));
    }

    @Override
    public void onRefresh() {
        productInfoPost.execute(false);
    }
}
