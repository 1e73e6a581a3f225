/*
 * Lists products that match a search term passed in the fragment's arguments, one page at a time,
 * and opens the product details screen on tap. connectNetwork requests page 1 and replaces the
 * list. When the adapter's load-more footer asks for more, the next page is requested and
 * appended. Both go through one shared request object whose callback stores the paging counters
 * that onLoadMoreRequested later compares against.
 */
package com.belrivel.materialcloud.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.activity.ProductDetailsActivity;
import com.belrivel.materialcloud.adapter.SearchGoodAdapter;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.base.BaseFragment;
import com.belrivel.materialcloud.bean.BaseProductEntity;
import com.belrivel.materialcloud.bean.SearchProductEntity;
import com.belrivel.materialcloud.conn.SearchProductPost;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索商品全部
 */
public class SearchGoodFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
    @BoundView(R.id.fragment_search_good_tv)
    RecyclerView fragment_search_good_tv;
    public static SearchGoodFragment goodFragment;

    /**
     * The adapter was built over this list and the callback changes it in place, so the rows and
     * onItemClick positions both index into this same list.
     */
    public List<BaseProductEntity> entityList = new ArrayList<>();
    private SearchGoodAdapter goodAdapter;
    /**
     * total, per_page and current_page are copied from every successful response and drive the
     * load-more decision.
     */
    public int total;
    public int per_page;    //每页显示数
    public int current_page;    //当前页

    @Override
    protected int layoutId() {
        return R.layout.fragment_search_good;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fragment_search_good_tv.setLayoutManager(new LinearLayoutManager(getActivity()));
        goodAdapter = new SearchGoodAdapter(entityList);
        goodAdapter.setOnLoadMoreListener(this, fragment_search_good_tv);
        goodAdapter.setOnItemClickListener(this);
        fragment_search_good_tv.setAdapter(goodAdapter);
        // Runs after the adapter exists, because the request callback writes to goodAdapter.
        connectNetwork();
    }

    @Override
    public void onLoadMoreRequested() {
        // With per_page 10 and total 25, a full first page of 10 asks for page 2, 20 rows ask for
        // page 3, and 25 ends with the footer shown; with total 7, the 7 rows are under per_page
        // and the footer is hidden.
        if (goodAdapter.getData().size() < per_page) {
            goodAdapter.loadMoreEnd(true);
        } else if (goodAdapter.getData().size() < total) {
            //加载下页
            post.page = current_page + 1;
            // Passes 2, the value onSuccess checks to keep existing rows and append.
            post.execute(getActivity(), false, 2);
        } else {
            goodAdapter.loadMoreEnd(false);
        }
    }

    /**
     * Needs arguments holding "search_name"; the stored user id goes with the request, and page 1
     * starts a new result list.
     */
    public void connectNetwork() {
        //执行请求全部
        post.title = (String) getArguments().get("search_name");
        post.user_id = BaseApplication.preferences.readUid();
        post.page = 1;
        post.execute(getActivity());
    }

    private SearchProductPost post = new SearchProductPost(new AsyCallBack<SearchProductEntity>() {
        @Override
        public void onSuccess(String toast, int type, SearchProductEntity searchProductEntity) throws Exception {
            total = searchProductEntity.total;
            per_page = searchProductEntity.per_page;
            current_page = searchProductEntity.current_page;
            // Any type other than 2 means a fresh search, so old rows are dropped before the new
            // page is added.
            if (type != 2) {
                //保证数据不重复
                entityList.clear();
            }
            entityList.addAll(searchProductEntity.entityList);
            goodAdapter.notifyDataSetChanged();
            // The page has arrived, so the footer may ask for the next one again.
            goodAdapter.loadMoreComplete();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
            // A failed request empties the list, whether it was the first page or a later one.
            entityList.clear();
            goodAdapter.notifyDataSetChanged();
        }
    });

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), ProductDetailsActivity.class);
        // Opens details for the tapped row's product id under "good_id".
        intent.putExtra("good_id", entityList.get(position).id);
        startActivity(intent);
    }

}
