/*
 * Shows the signed-in user's frequently bought products in a three-column grid, loaded one page at
 * a time. initLayoutView builds the grid and the adapter around the shared beanList, then requests
 * page 1. The buyPost callback either replaces or appends to beanList and records total, per_page
 * and current_page. onLoadMoreRequested reads those values to decide whether to fetch the next
 * page or end paging. Tapping an item opens product details for that product's id.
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
import com.belrivel.materialcloud.adapter.OftenBuyAdapter;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.UsuallyEntity;
import com.belrivel.materialcloud.conn.UsuallyBuyPost;
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class OftenBuyActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener
, BaseQuickAdapter.OnItemClickListener{

    @BoundView(R.id.oftenbuy_rv)
    RecyclerView oftenbuy_rv;

    private OftenBuyAdapter buyAdapter;

    public List<UsuallyEntity.UsuallyBean> beanList = new ArrayList<>();

    public int total,per_page,current_page;

    /**
     * One request object is reused for every page. Its callback writes straight into beanList, the
     * list the adapter was built on, so notifyDataSetChanged is enough to redraw.
     */
    private UsuallyBuyPost buyPost = new UsuallyBuyPost(new AsyCallBack<UsuallyEntity>() {
        @Override
        public void onSuccess(String toast, int type, UsuallyEntity usuallyEntity) throws Exception {

            // Only the load-more request passes type 2, so the first page replaces the list and
            // later pages append to it.
            if (type != 2){
                beanList.clear();
            }

            total = usuallyEntity.total;
            per_page = usuallyEntity.per_page;
            current_page = usuallyEntity.current_page;

            beanList.addAll(usuallyEntity.beanList);

            buyAdapter.notifyDataSetChanged();

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Clears the adapter's loading-more state so that a later scroll can trigger another
            // request.
            buyAdapter.loadMoreComplete();
        }
    });

    @Override
    public int layoutId() {
        return R.layout.activity_oftenbuy;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {

        // The empty view is inflated with no parent, so the scaling helper is applied to it
        // directly before it becomes the adapter's empty view.
        View oftenbuy_empty = LayoutInflater.from(this).inflate(R.layout.empty_oftenbuy,null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup)oftenbuy_empty);

        FullSceenUtil.setStatusColor(this, R.color.red_d80d01);
        setToolbarBackground(getResources().getColor(R.color.red_d80d01),false);
        setToolbarRight("常购清单","",getResources().getColor(R.color.white),null);

        oftenbuy_rv.setLayoutManager(new GridLayoutManager(this,3));

        buyAdapter = new OftenBuyAdapter(beanList);

        buyAdapter.setEmptyView(oftenbuy_empty);
        // Binds load-more to the RecyclerView, so scrolling to the end calls onLoadMoreRequested
        // on this activity.
        buyAdapter.setOnLoadMoreListener(this,oftenbuy_rv);
        buyAdapter.setOnItemClickListener(this);

        oftenbuy_rv.setAdapter(buyAdapter);

        buyPost.user_id = BaseApplication.preferences.readUid();
        buyPost.page = 1;
        buyPost.execute(this);

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onLoadMoreRequested() {

        // Decides from the item count. With per_page 10 and total 25: 7 items means the first page
        // was short, so paging ends and the end footer is hidden; 20 items requests page
        // current_page + 1; 25 items ends paging with the end footer shown.
        if (buyAdapter.getData().size() < per_page){

            buyAdapter.loadMoreEnd(true);

        }else if (buyAdapter.getData().size() < total){

            buyPost.user_id = BaseApplication.preferences.readUid();
            buyPost.page = current_page + 1;
            buyPost.execute(this, false, 2);

        }else {
            buyAdapter.loadMoreEnd(false);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        Intent intent = new Intent();
        intent.setClass(this, ProductDetailsActivity.class);
        // position indexes beanList directly because the adapter was built on that same list.
        intent.putExtra("good_id", beanList.get(position).product_id);
        startActivity(intent);

    }
}
