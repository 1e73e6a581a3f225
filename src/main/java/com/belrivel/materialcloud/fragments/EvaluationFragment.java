/*
 * Shows a product's comments in a paged list inside a RecyclerView that does not scroll itself,
 * with the comment count in a header label. The product id comes from the fragment arguments.
 * network fills commentPost and executes it, and its callback replaces the list on type 1 or
 * appends on type 2. onLoadMoreRequested uses the last response's paging values to decide whether
 * to fetch the next page.
 */
package com.belrivel.materialcloud.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.adapter.EvalutionAdapter;
import com.belrivel.materialcloud.base.BaseFragment;
import com.belrivel.materialcloud.bean.ProductCommentEntity;
import com.belrivel.materialcloud.conn.ProductCommentPost;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class EvaluationFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    @BoundView(R.id.evaluation_count_tv)
    TextView count_tv;
    @BoundView(R.id.evaluation_rv)
    RecyclerView evaluation_rv;

    private EvalutionAdapter adapter;
    private String product_id;
    public int total;
    public int per_page;
    public int current_page;
    public int count;
    public List<ProductCommentEntity.ProductCommentBean> beanList = new ArrayList<>();

    private ProductCommentPost commentPost = new ProductCommentPost(new AsyCallBack<ProductCommentEntity>() {
        @Override
        public void onSuccess(String toast, int type, ProductCommentEntity productCommentEntity) throws Exception {
            count = productCommentEntity.count;
            total = productCommentEntity.total;
            per_page = productCommentEntity.per_page;
            current_page = productCommentEntity.current_page;
            count_tv.setText(String.valueOf(count));
            if (type != 2){
                beanList.clear();
            }
            beanList.addAll(productCommentEntity.beanList);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
        UtilToast.show(toast);
        }

        // Releases the load-more footer after a request, whatever its outcome.
        @Override
        public void onEnd(String toast, int type) throws Exception {
            adapter.loadMoreComplete();
        }
    });

    @Override
    protected int layoutId() {
        return R.layout.fragment_evaluation;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Expects an arguments Bundle; a missing good_id key leaves the id as an empty string.
        product_id = getArguments().getString("good_id", "");
        evaluation_rv.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;// 列表自身不纵向滚动
            }
        });
        adapter = new EvalutionAdapter(beanList);
        adapter.setOnLoadMoreListener(this, evaluation_rv);
        evaluation_rv.setAdapter(adapter);

        // Initial load of page 1 as type 1, so it replaces the list.
        network(1, 1, false);
    }

    /**
     * Type 1 replaces the list and type 2 appends. The current_page parameter is the page to
     * request, not the field of the same name.
     */
    public void network(int type, int current_page, boolean isShow) {
        commentPost.product_id = product_id;
        commentPost.page = current_page;
        commentPost.execute(getActivity(), type, isShow);
    }
    @Override
    public void onLoadMoreRequested() {
        // With per_page 10, a first response of 6 comments hides the footer. With total 23 and 20
        // loaded, the next page (current_page + 1) is requested, and at 23 the end view is shown.
        if (adapter.getData().size() < per_page){
            adapter.loadMoreEnd(true);
        }else{
            if (adapter.getData().size() < total) {
                network(2, current_page+1, false);
            }else{
                adapter.loadMoreEnd(false);
            }
        }
    }
}
