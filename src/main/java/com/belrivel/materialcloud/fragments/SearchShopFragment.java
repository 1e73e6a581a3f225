/*
 * Searches shops by the term in the fragment's arguments and shows them in a three-column grid.
 * Results come one page at a time, with pull-to-refresh reloading page 1 and the adapter footer
 * appending later pages. The refresh and load-more gestures are kept apart: load-more turns off
 * the swipe layout while it runs, refresh turns off load-more, and the request's onEnd turns both
 * back on. Tapping a shop opens its product list with its name and id.
 */
package com.belrivel.materialcloud.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.activity.BrandProductListActivity;
import com.belrivel.materialcloud.adapter.SearchShopAdapter;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.base.BaseFragment;
import com.belrivel.materialcloud.bean.BrandEntity;
import com.belrivel.materialcloud.conn.SearchBrandPost;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索店铺全部
 */
public class SearchShopFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    @BoundView(R.id.search_shop_rv)
    RecyclerView search_shop_rv;
    @BoundView(R.id.search_shop_srl)
    SwipeRefreshLayout search_shop_srl;

    /**
     * Backs the adapter directly, so the callback's in-place changes and onItemClick positions
     * both use this list.
     */
    public List<BrandEntity.BrandBean> beanList = new ArrayList<>();
    private SearchShopAdapter shopAdapter;
    /**
     * Paging counters copied from each successful response.
     */
    public int total;
    public int per_page;    //每页显示数
    public int current_page;    //当前页

    @Override
    protected int layoutId() {
        return R.layout.fragment_search_shop;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        search_shop_rv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        shopAdapter = new SearchShopAdapter(beanList);
        shopAdapter.setOnLoadMoreListener(this, search_shop_rv);
        shopAdapter.setOnItemClickListener(this);
        search_shop_rv.setAdapter(shopAdapter);
        // Pulling down calls onRefresh, which starts over at page 1.
        search_shop_srl.setOnRefreshListener(this);
        connectNetwork();
    }

    @Override
    public void onLoadMoreRequested() {
        // The swipe layout is off while the footer loads so a refresh cannot start during it; each
        // branch that sends no request turns it back on itself.
        search_shop_srl.setEnabled(false);
        // With per_page 12 and total 30, 12 rows ask for page 2, 24 ask for page 3, and 30 end the
        // list with the footer shown; fewer than 12 rows hide the footer.
        if (shopAdapter.getData().size() < per_page) {
            shopAdapter.loadMoreEnd(true);
            search_shop_srl.setEnabled(true);
        } else if (shopAdapter.getData().size() < total) {
            //加载下页
            brandPost.page = current_page + 1;
            // Passes 2, the value onSuccess checks to append instead of replace.
            brandPost.execute(getActivity(), false, 2);
        } else {
            shopAdapter.loadMoreEnd(false);
            search_shop_srl.setEnabled(true);
        }
    }

    /**
     * Needs arguments containing "search_name"; page 1 and the stored user id go into the request.
     */
    public void connectNetwork() {
        //执行请求店铺
        brandPost.title = (String) getArguments().get("search_name");
        brandPost.page = 1;
        brandPost.user_id = BaseApplication.preferences.readUid();
        brandPost.execute(getActivity());
    }

    private SearchBrandPost brandPost = new SearchBrandPost(new AsyCallBack<BrandEntity>() {
        @Override
        public void onSuccess(String toast, int type, BrandEntity brandEntity) throws Exception {
            total = brandEntity.total;
            per_page = brandEntity.per_page;
            current_page = brandEntity.current_page;
            // Only type 2 keeps earlier rows, so refreshes and the first search replace the list.
            if (type != 2) {
                //保证数据不重复
                beanList.clear();
            }
            beanList.addAll(brandEntity.beanList);
            shopAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
            // On failure the grid is emptied.
            beanList.clear();
            shopAdapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            search_shop_srl.setEnabled(true);
            search_shop_srl.setRefreshing(false);
            shopAdapter.setEnableLoadMore(true);
            shopAdapter.loadMoreComplete();
        }
    });

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), BrandProductListActivity.class);
        // The shop's title and id go to BrandProductListActivity as "brand_name" and "brand_id".
        intent.putExtra("brand_name", beanList.get(position).title);
        intent.putExtra("brand_id", beanList.get(position).id);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        shopAdapter.setEnableLoadMore(false);
        connectNetwork();
    }
}
