/*
 * Shows a three-column grid of list items fetched page by page through SmartListPost, and opens
 * ProductDetailsActivity with the tapped item's id. initLayoutView builds the adapter over
 * entityList and asks for page current_page + 1. The shared callback records the server's paging
 * fields and either replaces or appends to entityList. onLoadMoreRequested compares the adapter's
 * row count with per_page and total to decide whether to fetch the next page or end loading.
 */
package com.belrivel.materialcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.adapter.SmartMaterialAdapter;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.bean.SmartEntity;
import com.belrivel.materialcloud.conn.SmartListPost;
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class SmartMaterialActivity extends BaseActivity implements  BaseQuickAdapter.RequestLoadMoreListener,BaseQuickAdapter.OnItemClickListener{

    private SmartMaterialAdapter materialAdapter;

    /**
     * Paging figures copied from each reply; current_page is 0 until the first reply, so the first
     * request asks for page 1.
     */
    private int total, per_page, current_page;
    /**
     * The list handed to the adapter; the callback changes it in place and then calls
     * notifyDataSetChanged.
     */
    private List<SmartEntity.SmartBean> entityList = new ArrayList<>();
    @BoundView(R.id.smartmater_rv)
    RecyclerView smartmater_rv;


    @Override
    public void onClick(View v) {
    }

    @Override
    public int layoutId() {
        return R.layout.activity_smart_material;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        FullSceenUtil.setStatusColor(this, R.color.red_d80d01);
        setToolbarBackground(getResources().getColor(R.color.red_d80d01), false);
        setToolbarRight("智能料单", "", getResources().getColor(R.color.white), null);
        smartmater_rv.setLayoutManager(new GridLayoutManager(this,3));
        materialAdapter = new SmartMaterialAdapter(entityList);
        materialAdapter.setOnLoadMoreListener(this, smartmater_rv);
        materialAdapter.setOnItemClickListener(this);
        smartmater_rv.setAdapter(materialAdapter);
        listPost.page = current_page + 1;
        listPost.execute(this);
    }

    /**
     * Field initializers run at construction, so this request object exists before initLayoutView
     * uses it, although it is declared below it.
     */
    private SmartListPost listPost = new SmartListPost(new AsyCallBack<SmartEntity>() {
        @Override
        public void onSuccess(String toast, int type, SmartEntity smartEntity) throws Exception {
            // Type 2 comes from onLoadMoreRequested and appends a page; any other type, such as
            // the first load, replaces the rows.
            if (type != 2)
                entityList.clear();
            total = smartEntity.total;
            per_page = smartEntity.per_page;
            current_page = smartEntity.current_page;
            entityList.addAll(smartEntity.beanList);
            materialAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Clears the adapter's load-more loading state once the request ends.
            materialAdapter.loadMoreComplete();
        }
    });

    @Override
    public void onLoadMoreRequested() {
        // Fewer rows than one page means there is no next page; e.g. per_page 12 with 8 rows ends
        // loading here.
        if (materialAdapter.getData().size() < per_page) {
            materialAdapter.loadMoreEnd(true);
        } else {
            // With 24 of 30 rows loaded, page current_page + 1 is requested as type 2 so the
            // callback appends; at 30 of 30, loading ends.
            if (materialAdapter.getData().size() < total) {
                listPost.page = current_page + 1;
                listPost.execute(this, false, 2);
            } else {
                materialAdapter.loadMoreEnd(false);
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent();
        intent.setClass(this, ProductDetailsActivity.class);
        // Position indexes entityList directly; no header is added to this adapter.
        intent.putExtra("good_id", entityList.get(position).id);
        startActivity(intent);
    }
}
