/*
 * Shows a pull-to-refresh list of products for the category and brand ids found in the fragment
 * arguments, and opens a spec dialog when a product is added to the cart. The first load waits for
 * onFragmentFirstVisible, which reads typeId and brandId from the arguments. onRefresh and
 * CallBack.onRefreshData reuse the same ProductInfoPost with those ids. The CallBack registered
 * through setAppCallBack lets other code trigger an add-to-cart or a reload. addCar sends
 * logged-out users to login; otherwise it fetches the product's specs and shows GoodsInfoDialog
 * with the stored product.
 */
package com.belrivel.materialcloud.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.activity.LoginActivity;
import com.belrivel.materialcloud.activity.MoreGoodsActivity;
import com.belrivel.materialcloud.activity.NoopsycheMaterialActivity;
import com.belrivel.materialcloud.adapter.NoopsycheMaterialAdapter;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.base.BaseFragment;
import com.belrivel.materialcloud.bean.GoodMainAttiesEntity;
import com.belrivel.materialcloud.bean.ProductEntity;
import com.belrivel.materialcloud.bean.ProductInfoEntity;
import com.belrivel.materialcloud.conn.ProductAttrsPost;
import com.belrivel.materialcloud.conn.ProductInfoPost;
import com.belrivel.materialcloud.dialog.GoodsInfoDialog;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 按分类和品牌展示商品列表的Fragment
 */

public class NoopsycheMaterialFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener {
    @BoundView(R.id.swipe_layout)
    SwipeRefreshLayout swipe_layout;
    @BoundView(R.id.recycle_view)
    RecyclerView recycle_view;
    @BoundView(R.id.rl_top)
    RelativeLayout rl_top;
    //接收参数
    private String typeId, brandId;
    //适配器
    private NoopsycheMaterialAdapter noopsycheMaterialAdapter;
    /**
     * Shared with the adapter and changed in place, so the adapter always sees the current
     * contents.
     */
    private List<ProductInfoEntity> noopsycheMaterialEntitiesInfo = new ArrayList<>();
    /*参数传递*/
    private ProductEntity attrEntity;//商品实体类对象
    /**
     * Refilled on each spec response just before the dialog is built from it.
     */
    private List<GoodMainAttiesEntity> attrList = new ArrayList<>();//规格实体类列表

    /**
     * Layout的ID
     */
    @Override
    protected int layoutId() {
        return R.layout.fragment_noopsyche_material;
    }

    /**
     * 视图初始化
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //设置刷新
        swipe_layout.setOnRefreshListener(this);
        // A vertical list. Each row's child clicks are routed to onItemChildClick through the
        // listener set below.
        recycle_view.setLayoutManager(new LinearLayoutManager(getContext()));
        noopsycheMaterialAdapter = new NoopsycheMaterialAdapter(getActivity(), noopsycheMaterialEntitiesInfo);
        noopsycheMaterialAdapter.setOnItemChildClickListener(this);
        recycle_view.setAdapter(noopsycheMaterialAdapter);
    }

    /**
     * 进入页面请求数据
     */
    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // Reads the ids from the arguments, so the fragment must be created with a Bundle, for
        // example through newInstance.
        Bundle bundle = getArguments();
        typeId = bundle.getString("typeId");
        brandId = bundle.getString("brandId");
        productInfoPost.brand_id = brandId;
        productInfoPost.category_id = typeId;
        productInfoPost.execute(true);
        // Registered only after the first request is sent, so CallBack cannot be reached before
        // the fragment is first visible.
        setAppCallBack(new CallBack());
    }

    /**
     * 静态方法创建Fragment对象
     */
    public static NoopsycheMaterialFragment newInstance(Bundle args) {
        NoopsycheMaterialFragment fragment = new NoopsycheMaterialFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onRefresh() {
        // The ids are assigned again before each execute because the request object is shared with
        // onRefreshData.
        productInfoPost.brand_id = brandId;
        productInfoPost.category_id = typeId;
        productInfoPost.execute(false);
    }

    //网络请求
    private ProductInfoPost productInfoPost = new ProductInfoPost(new AsyCallBack<List<ProductInfoEntity>>() {
        @Override
        public void onSuccess(String toast, int type, List<ProductInfoEntity> noopsycheMaterialEntities) throws Exception {
            // The refresh spinner is stopped on both success and failure.
            swipe_layout.setRefreshing(false);
            // A type of 2 appends the new page; any other type replaces the list. For example, 10
            // shown items plus 5 returned gives 15 with type 2, and 5 otherwise.
            if (type != 2)
                noopsycheMaterialEntitiesInfo.clear();
            noopsycheMaterialEntitiesInfo.addAll(noopsycheMaterialEntities);
            noopsycheMaterialAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            swipe_layout.setRefreshing(false);
            UtilToast.show(toast);
        }
    });

    //商品规格网络请求
    private ProductAttrsPost attrsPost = new ProductAttrsPost(new AsyCallBack<List<GoodMainAttiesEntity>>() {
        @Override
        public void onSuccess(String toast, int type, List<GoodMainAttiesEntity> goodMainAttiesEntities) throws Exception {
            attrList.clear();
            attrList.addAll(goodMainAttiesEntities);
            // The dialog uses the attrEntity stored by addCar before the request. A second addCar
            // made before this response arrives overwrites that product.
            GoodsInfoDialog goodsInfoDialog = new GoodsInfoDialog(getActivity(), attrEntity, attrList);
            goodsInfoDialog.show();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
        }
    });


    //数据回调
    public class CallBack implements AppCallBack {
        //添加到购物车
        public void addCar(ProductEntity entity) {
            // An empty uid means no login, so the user is sent to LoginActivity instead of
            // fetching specs.
            if (TextUtils.isEmpty(BaseApplication.preferences.readUid())) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else {
                attrEntity = entity;
                attrsPost.product_id = entity.id;
                attrsPost.execute(this);
            }
        }

        /**
         * 刷新数据
         */
        public void onRefreshData() {
            productInfoPost.brand_id = brandId;
            productInfoPost.category_id = typeId;
            productInfoPost.execute(false);
            // The reload is already issued above. A missing or mismatched activity callback only
            // logs, so the list still refreshes.
            try {
                NoopsycheMaterialActivity.CallBack callBack = BaseApplication.INSTANCE.getAppCallBack(NoopsycheMaterialActivity.class);
                callBack.onRefreshCarNum();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the "more" child is handled. The row position indexes the shared list to get the
        // product id passed on.
        switch (view.getId()) {
            //更多商品
            case R.id.rl_more:
                MoreGoodsActivity.StartActivity(getContext(), noopsycheMaterialEntitiesInfo.get(position).id);
                break;
        }
    }
}
