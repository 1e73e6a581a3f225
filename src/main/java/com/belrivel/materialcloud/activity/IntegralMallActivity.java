/*
 * Shows the user's point balance above a two-column grid of redeemable products, loaded a page at
 * a time by a single reused IntegralProductsPost. Its callback writes the balance, the paging
 * counters and the items into fields shared with onLoadMoreRequested, and a type of 2 marks a page
 * that is appended rather than replacing the list. The grid does not scroll itself; the outer
 * NestedScrollView scrolls the page, and its offset fades in the toolbar color. Tapping a product
 * opens the exchange screen only when the balance covers its price, and a registered callback lets
 * other screens reload page 1.
 */
package com.belrivel.materialcloud.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.adapter.IntegralMallAdapter;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.IntegralEntity;
import com.belrivel.materialcloud.bean.ProductIntefralEntity;
import com.belrivel.materialcloud.conn.IntegralProductsPost;
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundClick;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class IntegralMallActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener{

    @BoundView(R.id.integral_mall_nsv)
    NestedScrollView integral_mall_nsv;
    @BoundView(R.id.integral_mall_integral_tv)
    TextView integral_tv;
    @BoundView(R.id.integral_mall_rv)
    RecyclerView integral_mall_rv;

    /**
     * These paging values are copied from the latest response, and onLoadMoreRequested compares
     * the adapter's item count against them to decide whether another page exists.
     */
    private int user_integral;
    private int total;
    private int per_page;
    private int current_page;
    private List<ProductIntefralEntity> intefralList = new ArrayList<>();
    private IntegralMallAdapter mallAdapter;

    /**
     * The field initializer runs at construction, but the callbacks use mallAdapter and
     * integral_tv, so execute must only be called after initLayoutView has created them.
     */
    private IntegralProductsPost productsPost = new IntegralProductsPost(new AsyCallBack<IntegralEntity>() {
        @Override
        public void onSuccess(String toast, int type, IntegralEntity integralEntity) throws Exception {
            // Type 2 is the tag that onLoadMoreRequested passes, so that page is appended; any
            // other type is a fresh load and starts the list over.
            if (type != 2){
                intefralList.clear();
            }
            user_integral = integralEntity.user_integral;
            integral_tv.setText(user_integral + "");
            total = integralEntity.total;
            per_page = integralEntity.per_page;
            current_page = integralEntity.current_page;
            // The adapter gets the balance before the notify, so rows rebound by that notify see
            // the new value.
            mallAdapter.setUserIntegral(user_integral);
            intefralList.addAll(integralEntity.intefralList);
            mallAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // This runs after both success and failure, so the load-more footer leaves its loading
            // state even when a page request fails.
            mallAdapter.loadMoreComplete();
        }
    });
    @Override
    public int layoutId() {
        return R.layout.activity_integral_mall;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        FullSceenUtil.setStatusColor(this, R.color.ff9501);
        setToolbarBackground(getResources().getColor(android.R.color.transparent), false);
        setToolbarRight("积分商城", "", getResources().getColor(R.color.white), null);

        // Vertical scrolling is turned off so that the enclosing NestedScrollView scrolls the
        // header and the grid together.
        integral_mall_rv.setLayoutManager(new GridLayoutManager(this, 2){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        mallAdapter = new IntegralMallAdapter(intefralList);

        mallAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A negative remainder means the item costs more than the user holds, and the tap
                // is ignored; for example, 300 points against a 500-point item gives -200 and
                // nothing opens.
                int remaining = user_integral - intefralList.get(position).integral;
                if (remaining >= 0){
                    Intent intent = new Intent(IntegralMallActivity.this, IntegralExchangeActivity.class);
                    intent.putExtra("integral_total", user_integral);
                    intent.putExtra("integral_product", intefralList.get(position));
                    startActivity(intent);
                }
            }
        });

        mallAdapter.setOnLoadMoreListener(this, integral_mall_rv);

        integral_mall_rv.setAdapter(mallAdapter);

        integral_mall_nsv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                Toolbar toolbar = getToolbar();
                // Alpha is the previous scroll offset divided by a screen-scaled size of 346. When
                // that quotient is 0.5, the toolbar alpha becomes (int)(255*0.5) = 127, and from 1
                // upward the toolbar is fully opaque.
                float alpha = oldScrollY / ScaleScreenHelperFactory.getInstance().getSize(346);
                if (alpha < 1){
                    toolbar.setBackgroundColor(Color.argb((int) (255 * alpha), 255,118,67));
                }else{
                    toolbar.setBackgroundColor(Color.argb(255, 255,118,67));
                }
            }
        });

        // The first load asks for page 1; later pages use current_page + 1 from the last response.
        productsPost.user_id = BaseApplication.preferences.readUid();
        productsPost.page = 1;
        productsPost.execute(this);

        setAppCallBack(new IntegralMallCallback());
    }

    @BoundClick({R.id.integral_mall_integral_detail_tv, R.id.integral_mall_rule_tv, R.id.integral_mall_for_record_tv})
    @Override
    public void onClick(View view) {
        // The clicked id picks which screen the intent targets.
        Intent intent = new Intent();
        switch (view.getId()){
            case R.id.integral_mall_integral_detail_tv:
                intent.setClass(this, IntegralDetailActivity.class);
                break;
            case R.id.integral_mall_rule_tv:
                intent.setClass(this, IntegralRuleActivity.class);
                break;
            case R.id.integral_mall_for_record_tv:
                intent.setClass(this, IntegralExchangeRecordActivity.class);
                break;
            default:
                break;
        }
        startActivity(intent);
    }

    @Override
    public void onLoadMoreRequested() {
        // With per_page 10 and total 25: 7 items means a short first page, so loading ends. 10
        // items requests page current_page + 1 with type 2. 25 items has reached total, so loading
        // ends with the other flag.
        if (mallAdapter.getData().size() < per_page){
            mallAdapter.loadMoreEnd(true);
        } else if (mallAdapter.getData().size() < total){
            productsPost.user_id = BaseApplication.preferences.readUid();
            productsPost.page = current_page + 1;
            productsPost.execute(this, false, 2);
        } else {
            mallAdapter.loadMoreEnd(false);
        }
    }

    /**
     * This is registered through setAppCallBack so other screens can look it up by this activity's
     * class and reload page 1 without the load-more tag.
     */
    public class IntegralMallCallback implements AppCallBack{
        public void onRefresh(){
            productsPost.page = 1;
            productsPost.execute(IntegralMallActivity.this, false);
        }
    }
}
