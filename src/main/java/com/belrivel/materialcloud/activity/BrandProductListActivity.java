/*
 * Shows a three-column grid of one brand's products, named by the brand_id and brand_name extras,
 * and opens ProductDetailsActivity for a tapped product. BrandProductPost's callback replaces or
 * extends productList and records total, per_page and current_page. onLoadMoreRequested uses those
 * numbers to pick the next page, and onRefresh restarts from page 1. Both reread brand_id from the
 * intent before sending. BrandProductCallBack is registered with setAppCallBack as a further way
 * to resend the request.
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
import com.belrivel.materialcloud.adapter.BrandProductAdapter;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.bean.BaseProductEntity;
import com.belrivel.materialcloud.bean.BrandProductEntity;
import com.belrivel.materialcloud.conn.BrandProductPost;
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class BrandProductListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    @BoundView(R.id.brand_product_rv)
    RecyclerView brand_product_rv;
    @BoundView(R.id.brand_product_srl)
    SwipeRefreshLayout brand_product_srl;
    private BrandProductAdapter adapter;

    @Override
    public int layoutId() {
        return R.layout.activity_brand_product_list;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        FullSceenUtil.setStatusColor(this, R.color.red_d80d01);
        setToolbarBackground(getResources().getColor(R.color.red_d80d01), false);
        // The toolbar title is the brand_name extra passed by the launching screen.
        setToolbarRight(getIntent().getStringExtra("brand_name"), "", getResources().getColor(R.color.white), null);
        brand_product_srl.setOnRefreshListener(this);
        brand_product_rv.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new BrandProductAdapter(productList);
        adapter.setOnLoadMoreListener(this, brand_product_rv);
        adapter.setOnItemClickListener(this);
        brand_product_rv.setAdapter(adapter);
        productPost.brand_id = getIntent().getStringExtra("brand_id");
        productPost.page = 1;
        productPost.execute(this);
        // Registered after the first request is already sent.
        setAppCallBack(new BrandProductCallBack());

    }

    public class BrandProductCallBack implements AppCallBack {

        public void onRefresh() {
            // Sends with the fields as they stand and no type, so after a load-more page is still
            // current_page + 1 rather than 1.
            productPost.execute();
        }
    }

    private List<BaseProductEntity> productList = new ArrayList<>();
    /**
     * Paging numbers from the latest response; each is 0 until the first response arrives.
     */
    private int total;
    private int per_page;
    private int current_page;
    private BrandProductPost productPost = new BrandProductPost(new AsyCallBack<BrandProductEntity>() {
        @Override
        public void onSuccess(String toast, int type, BrandProductEntity brandProductEntity) throws Exception {
            // Only type 2, which onLoadMoreRequested passes, appends; any other response replaces
            // productList.
            if (type != 2) {
                productList.clear();
            }
            total = brandProductEntity.total;
            per_page = brandProductEntity.per_page;
            current_page = brandProductEntity.current_page;
            productList.addAll(brandProductEntity.productList);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Stops the spinner and turns refresh and load-more back on after either kind of
            // request.
            brand_product_srl.setRefreshing(false);
            brand_product_srl.setEnabled(true);
            adapter.loadMoreComplete();
            adapter.setEnableLoadMore(true);
        }
    });

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onRefresh() {
        // brand_id is read again from the intent, then loading starts over at page 1.
        productPost.brand_id = getIntent().getStringExtra("brand_id");
        productPost.page = 1;
        productPost.execute(this, false);
    }

    @Override
    public void onLoadMoreRequested() {
        // Refresh is off while deciding or fetching; onEnd or the two end branches turn it back
        // on.
        brand_product_srl.setEnabled(false);
        // Example with per_page 20 and total 45: 20 or 40 rows fetch the next page, 45 rows end
        // with the end footer shown, and 15 rows (a short page) end with it hidden.
        if (adapter.getData().size() < per_page) {
            adapter.loadMoreEnd(true);
            brand_product_srl.setEnabled(true);
        } else {
            if (adapter.getData().size() < total) {
                productPost.brand_id = getIntent().getStringExtra("brand_id");
                productPost.page = current_page + 1;
                productPost.execute(this, false, 2);
            } else {
                adapter.loadMoreEnd(false);
                brand_product_srl.setEnabled(true);
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent();
        intent.setClass(BrandProductListActivity.this, ProductDetailsActivity.class);
        // The tapped product's id is sent under the key good_id.
        intent.putExtra("good_id", productList.get(position).id);
        startActivity(intent);
    }
}
