/*
 * Lists the user's saved products in a three-column grid with paging and an empty-state view, and
 * opens a product's details on tap. collectPost fetches each page with the stored uid. A type 2
 * result appends to beanList, which the adapter shares; any other type replaces it. The paging
 * fields from the last response decide in onLoadMoreRequested whether another page is asked for.
 */
package com.belrivel.materialcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.adapter.MyCollectAdapter;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.CollectEntity;
import com.belrivel.materialcloud.conn.CollectPost;
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class MyCollectActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    @BoundView(R.id.mycollect_rv)
    RecyclerView mycollect_rv;
    private MyCollectAdapter adapter;

    /**
     * The adapter shares this list, so it is changed in place and then followed by
     * notifyDataSetChanged.
     */
    public List<CollectEntity.CollectBean> beanList = new ArrayList<>();
    public int current_page,per_page,total;

    private CollectPost collectPost = new CollectPost(new AsyCallBack<CollectEntity>() {
        @Override
        public void onSuccess(String toast, int type, CollectEntity collectEntity) throws Exception {

            // Only load-more passes type 2; the first request passes no type, so its results
            // replace the list.
            if (type!=2){
                beanList.clear();
            }

            total = collectEntity.total;
            per_page = collectEntity.per_page;
            current_page = collectEntity.current_page;

            beanList.addAll(collectEntity.beanList);
            adapter.notifyDataSetChanged();

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
        }

        // Marks the current load-more as done after success or failure, so a later scroll can
        // trigger the next page.
        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            adapter.loadMoreComplete();
        }
    });

    @Override
    public int layoutId() {
        return R.layout.activity_mycollect;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {

        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_collect, null);
        // The empty view is inflated without a parent, so it is scaled here before setEmptyView
        // uses it.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) emptyView);

        FullSceenUtil.setStatusColor(this,R.color.red_d80d01);
        setToolbarBackground(getResources().getColor(R.color.red_d80d01),false);
        setToolbarRight("我的收藏","",getResources().getColor(R.color.white),null);

        mycollect_rv.setLayoutManager(new GridLayoutManager(this,3));
        adapter = new MyCollectAdapter(beanList);
        adapter.setEmptyView(emptyView);
        adapter.setOnLoadMoreListener(this,mycollect_rv);
        adapter.setOnItemClickListener(this);
        mycollect_rv.setAdapter(adapter);

        collectPost.user_id = BaseApplication.preferences.readUid();
        // Always starts at page 1; later pages come from current_page + 1 in onLoadMoreRequested.
        collectPost.page = 1;
        collectPost.execute(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onLoadMoreRequested() {
        // A list shorter than one page, e.g. 4 items with per_page 12, means everything is loaded,
        // and the footer is hidden with true. When the list reaches total, it ends with false and
        // the footer stays.
        if (adapter.getData().size() < per_page) {
            adapter.loadMoreEnd(true);
        } else {
            if (adapter.getData().size() < total){
                // Re-reads the uid before each page; with per_page 12 and total 30, sizes 12 and
                // 24 ask for pages 2 and 3.
                collectPost.user_id = BaseApplication.preferences.readUid();
                collectPost.page = current_page + 1;
                collectPost.execute(this,false,2);
            }else {
                adapter.loadMoreEnd(false);
            }
        }

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent();
        intent.setClass(this, ProductDetailsActivity.class);
        // The position indexes beanList directly, and the id goes under the "good_id" extra that
        // ProductDetailsActivity reads.
        intent.putExtra("good_id", beanList.get(position).product_id);
        startActivity(intent);
    }
}
