/*
 * Shows a list of discounted products under a banner header, with pull-to-refresh, paging, a cart
 * badge and an attribute dialog for each product. setadapter builds the header and adapter over
 * goodsInfoEntityInfo.entityList and requests page 1. The specialPost callback refills the banner,
 * stores the paging fields and replaces or appends rows, and its onEnd re-enables the swipe layout
 * and clears the load-more state. Tapping an item's child view fetches attributes through
 * attrsPost and opens GoodsInfoDialog, or sends a logged-out user to LoginActivity.
 * SpecialGoodsCallBack, registered with setAppCallBack, reloads the list or the cart badge when
 * other screens call it.
 */
package com.belrivel.materialcloud.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.adapter.SpecialoodAdapter;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.GoodMainAttiesEntity;
import com.belrivel.materialcloud.bean.GoodsInfoEntity;
import com.belrivel.materialcloud.bean.ProductEntity;
import com.belrivel.materialcloud.conn.CarNumberPost;
import com.belrivel.materialcloud.conn.ProductAttrsPost;
import com.belrivel.materialcloud.conn.SpecialPost;
import com.belrivel.materialcloud.dialog.GoodsInfoDialog;
import com.belrivel.materialcloud.utils.LocalImageHolderView;
import com.belrivel.materialcloud.utils.StatusBarUtil;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class SpecialActivity extends BaseActivity implements  View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener{
    /**
     * Product last chosen for the attribute dialog; set in the child-click handler before
     * attrsPost runs, then read by its callback.
     */
    private ProductEntity attrEntity;
    private SpecialoodAdapter goodsInfoAdapter;
    @BoundView(value = R.id.recycle_view)
    private RecyclerView recycle_view;
    @BoundView(isClick = true, value = R.id.rl_car)
    private RelativeLayout rl_car;
    @BoundView(value = R.id.tv_car_number)
    private TextView tv_car_number;
    @BoundView(value = R.id.swipe_re)
    private SwipeRefreshLayout swipe_re;
    private ConvenientBanner goods_banner_cb;
    /**
     * Paging fields from the latest specialPost reply; current_page is also reset to 1 before
     * every first-page request.
     */
    public int total, per_page, current_page;
    private List<GoodMainAttiesEntity> attrList = new ArrayList<>();
    /**
     * Only its entityList is used: it backs the adapter and is filled in place from each reply.
     */
    private GoodsInfoEntity goodsInfoEntityInfo = new GoodsInfoEntity();

    /**
     * 商品属性获取
     */
    private ProductAttrsPost attrsPost = new ProductAttrsPost(new AsyCallBack<List<GoodMainAttiesEntity>>() {
        @Override
        public void onSuccess(String toast, int type, List<GoodMainAttiesEntity> goodMainAttiesEntities) throws Exception {
            // Replaced, not appended, so each dialog shows only the attributes of the product just
            // tapped.
            attrList.clear();
            attrList.addAll(goodMainAttiesEntities);
            GoodsInfoDialog goodsInfoDialog = new GoodsInfoDialog(SpecialActivity.this, attrEntity, attrList);
            goodsInfoDialog.show();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
        }
    });

    /**
     * 特价商品数据获取
     */
    private SpecialPost specialPost = new SpecialPost(new AsyCallBack<GoodsInfoEntity>() {
        @Override
        public void onSuccess(String toast, int type, GoodsInfoEntity goodsInfoEntity) throws Exception {
            // The banner is rebuilt from every reply, load-more pages included, and turns every
            // 3000 ms in a loop.
            goods_banner_cb.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
                @Override
                public LocalImageHolderView createHolder() {
                    return new LocalImageHolderView();
                }
            }, goodsInfoEntity.beanList).setPageIndicator(new int[]{R.drawable.banner_no_sel_bg, R.drawable.banner_sel_bg}).
                    setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL).startTurning(3000).setCanLoop(true);
            total = goodsInfoEntity.total;
            per_page = goodsInfoEntity.per_page;
            current_page = goodsInfoEntity.current_page;
            // Type 1 comes from setadapter, onRefresh and SpecialGoodsCallBack and clears the
            // rows; type 2 comes from onLoadMoreRequested and appends.
            if (type != 2) {
                goodsInfoEntityInfo.entityList.clear();
            }
            goodsInfoEntityInfo.entityList.addAll(goodsInfoEntity.entityList);
            goodsInfoAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }

        @Override
        public void onEnd(String toast, int type, Object json) throws Exception {
            // onLoadMoreRequested disables refresh while a page loads, so it is turned back on
            // here.
            swipe_re.setEnabled(true);
            swipe_re.setRefreshing(false);
            goodsInfoAdapter.loadMoreComplete();
        }
    });

    /**
     * 购物车数量获取
     */
    private CarNumberPost carNumberPost = new CarNumberPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            // Counts above 99 show as "99+"; Integer.valueOf throws NumberFormatException when s
            // is not a whole number.
            if (Integer.valueOf(s) > 99)
                tv_car_number.setText("99+");
            else
                tv_car_number.setText(s);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    public int layoutId() {
        return R.layout.activity_special;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        StatusBarUtil.immersive(this, Color.BLACK, 0);
        setToolbarBackground(getResources().getColor(R.color.white), true);
        setToolbarRight("特价活动", "", getResources().getColor(R.color.black), null);
        setadapter();
        setOnClic();
        // The cart count needs a stored uid, so nothing is requested when there is none.
        if (!TextUtils.isEmpty(BaseApplication.preferences.readUid()))
            carNumberPost.execute();
        setAppCallBack(new SpecialGoodsCallBack());
    }

    private void setadapter() {
        // The header is inflated with the RecyclerView's parent for layout parameters but is not
        // attached; the adapter adds it as a header below.
        View head_layout_view = BoundViewHelper.boundView(this, ScaleScreenHelperFactory.getInstance()
                .loadViewGroup((ViewGroup) getLayoutInflater().inflate(R.layout.head_view_special, (ViewGroup) recycle_view.getParent(), false)));
        goods_banner_cb = head_layout_view.findViewById(R.id.goods_banner_cb);
        goodsInfoAdapter = new SpecialoodAdapter(goodsInfoEntityInfo.entityList);
        recycle_view.setLayoutManager(new LinearLayoutManager(this));
        goodsInfoAdapter.setOnLoadMoreListener(this, recycle_view);
        swipe_re.setOnRefreshListener(this);
        goodsInfoAdapter.addHeaderView(head_layout_view);
        recycle_view.setAdapter(goodsInfoAdapter);
        // current_page is reset so that later load-more requests count on from page 1.
        specialPost.page = current_page = 1;
        specialPost.city = BaseApplication.preferences.readLocation();
        specialPost.execute(true, 1);
    }

    private void setOnClic() {
        goodsInfoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Opening the attribute dialog needs a login, so logged-out users go to
                // LoginActivity instead.
                if (TextUtils.isEmpty(BaseApplication.preferences.readUid()))
                    startActivity(new Intent(SpecialActivity.this, LoginActivity.class));
                else {
                    attrEntity = goodsInfoEntityInfo.entityList.get(position);
                    attrsPost.product_id = attrEntity.id;
                    attrsPost.execute(this);
                }
            }
        });
        goodsInfoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context, ProductDetailsActivity.class);
                intent.putExtra("good_id", goodsInfoEntityInfo.entityList.get(position).id);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_car:
                if (TextUtils.isEmpty(BaseApplication.preferences.readUid()))
                    startActivity(new Intent(this, LoginActivity.class));
                else {
                    // The activity finishes before MainActivity is told to show the cart; any
                    // exception from the lookup or the call is only printed.
                    finish();
                    try {
                        MainActivity.NavigationCallBack callBack = getAppCallBack(MainActivity.class);
                        callBack.onCar();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads page 1 for the stored location; type 1 makes the callback
        // replace the rows.
        specialPost.page = current_page = 1;
        specialPost.city = BaseApplication.preferences.readLocation();
        specialPost.execute(false, 1);
    }

    @Override
    public void onLoadMoreRequested() {
        // Fewer rows than one page means there is no next page, so swipe refresh is left enabled.
        if (goodsInfoAdapter.getData().size() < per_page) {
            goodsInfoAdapter.loadMoreEnd(false);
            swipe_re.setEnabled(true);
        } else {
            if (goodsInfoAdapter.getData().size() < total) {
                // Disabling refresh stops a pull from starting a page-1 load while this page
                // loads; onEnd enables it again.
                swipe_re.setEnabled(false);
                // E.g. current_page 2 requests page 3 as type 2, and the callback appends it.
                specialPost.page = current_page + 1;
                specialPost.city = BaseApplication.preferences.readLocation();
                specialPost.execute(this, false, 2);
            } else
                goodsInfoAdapter.loadMoreEnd(false);
        }
    }

    /**
     * Registered in initLayoutView; reloads page 1 and, when a uid is stored, the cart badge.
     */
    public class SpecialGoodsCallBack implements AppCallBack {
        public void onRefresh() {
            specialPost.page = current_page = 1;
            specialPost.city = BaseApplication.preferences.readLocation();
            specialPost.execute(false, 1);
            if (!TextUtils.isEmpty(BaseApplication.preferences.readUid()))
                carNumberPost.execute();
        }

        /**
         * Refreshes only the cart badge, and only when a uid is stored.
         */
        public void onRefreshCarNum() {
            if (!TextUtils.isEmpty(BaseApplication.preferences.readUid()))
                carNumberPost.execute();
        }
    }
}
