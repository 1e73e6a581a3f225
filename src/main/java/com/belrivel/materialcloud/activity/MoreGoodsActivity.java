/*
 * Shows a paged product list for one category, read from the "id" extra, with brand and
 * specification filters picked from an overlay grid. setAdaapter wires the two lists and fires the
 * first page and brand/spec requests, and setOnClic wires item taps. Every page request goes
 * through the shared moreGoodsPost object, whose fields are set just before each call. Type 1
 * results replace the list and type 2 results append to it. The fields total, per_page and
 * current_page, taken from the last response, decide whether load-more asks for another page. A
 * cart badge is fetched only when a uid is stored.
 */
package com.belrivel.materialcloud.activity;

import android.content.Context;
import android.graphics.Color;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.adapter.GoodsInfoAdapter;
import com.belrivel.materialcloud.adapter.PopuCategoryAdapter;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.BrandCategoryEntity;
import com.belrivel.materialcloud.bean.CategoryEntity;
import com.belrivel.materialcloud.bean.GoodMainAttiesEntity;
import com.belrivel.materialcloud.bean.GoodsInfoEntity;
import com.belrivel.materialcloud.bean.ProductEntity;
import com.belrivel.materialcloud.conn.CarNumberPost;
import com.belrivel.materialcloud.conn.CategoryBrandPost;
import com.belrivel.materialcloud.conn.MoreGoodsPost;
import com.belrivel.materialcloud.conn.ProductAttrsPost;
import com.belrivel.materialcloud.dialog.GoodsInfoDialog;
import com.belrivel.materialcloud.utils.StatusBarUtil;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class MoreGoodsActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    @BoundView(isClick = true, value = R.id.classily_brand_tv) //品牌
    private TextView classily_brand_tv;
    @BoundView(isClick = true, value = R.id.classily_spec_tv) //规格
    private TextView classily_spec_tv;


    @BoundView(R.id.classily_content_rv)
    private RecyclerView classily_content_rv;
    @BoundView(R.id.classily_view)
    private View classily_view;
    @BoundView(R.id.classily_srl)
    private SwipeRefreshLayout classily_srl;
    @BoundView(isClick = true,value = R.id.rl_car)
    private RelativeLayout rl_car;
    @BoundView(R.id.tv_car_number)
    private TextView tv_car_number;



    @BoundView(R.id.popu_category_rv) //弹出界面 展示的分类
    private RecyclerView popu_category_rv;
    @BoundView(R.id.title)
    private View title;
    @BoundView(R.id.classily_popu)
    private View classily_popu;
    @BoundView(R.id.ll_select)
    private View ll_select;
    @BoundView(R.id.gone_view_fl)
    private FrameLayout gone_view_fl;


    /**
     * Backs popuAdapter, so it holds either brandEntity.specifyList or brandEntity.brandList,
     * depending on which filter tab was tapped last.
     */
    private List<CategoryEntity> popuList = new ArrayList<>(); //规格 分类

    private PopuCategoryAdapter popuAdapter;
    private GoodsInfoAdapter goodsInfoAdapter;
    /**
     * Its entityList is the list passed to goodsInfoAdapter, so changes to it show only after
     * notifyDataSetChanged.
     */
    private GoodsInfoEntity goodsInfoEntityInfo = new GoodsInfoEntity(); //更多商品列表页
    /**
     * Set in the child-click handler before attrsPost runs, so the attribute dialog opens for the
     * tapped product.
     */
    private ProductEntity attrEntity; //当前选择的商品
    private List<GoodMainAttiesEntity> attrList = new ArrayList<>();

    /**
     * Paging state copied from the last moreGoodsPost response; onLoadMoreRequested compares the
     * adapter size with per_page and total.
     */
    public int total,per_page,current_page;

    private String id;


    /**
     * Fetches the brand and spec lists for the category once, at setup; until it succeeds
     * brandEntity stays null and both filter tabs only show a toast.
     */
    private CategoryBrandPost brandPost = new CategoryBrandPost(new AsyCallBack<BrandCategoryEntity>() {
        @Override
        public void onSuccess(String toast, int type, BrandCategoryEntity brandCategoryEntity) throws Exception {
            brandEntity = brandCategoryEntity;
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    private BrandCategoryEntity brandEntity;

    /**
     * On success the fresh attribute list replaces attrList, then a GoodsInfoDialog opens for
     * attrEntity with those attributes.
     */
    private ProductAttrsPost attrsPost = new ProductAttrsPost(new AsyCallBack<List<GoodMainAttiesEntity>>() {
        @Override
        public void onSuccess(String toast, int type, List<GoodMainAttiesEntity> goodMainAttiesEntities) throws Exception {
            attrList.clear();
            attrList.addAll(goodMainAttiesEntities);
            GoodsInfoDialog dialog = new GoodsInfoDialog(MoreGoodsActivity.this,attrEntity,attrList);
            dialog.show();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
        }
    });

    /**
     * Shared by the first load, refresh, filter picks and load-more, which pass type 1 or 2 as the
     * last execute argument.
     */
    private MoreGoodsPost moreGoodsPost = new MoreGoodsPost(new AsyCallBack<GoodsInfoEntity>() {
        @Override
        public void onSuccess(String toast, int type, GoodsInfoEntity goodsInfoEntity) throws Exception {

            total = goodsInfoEntity.total;
            per_page = goodsInfoEntity.per_page;
            current_page = goodsInfoEntity.current_page;

            // Type 2 comes only from onLoadMoreRequested, so it appends; any other type starts the
            // list over with the new page.
            if (type!=2){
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
        public void onEnd(String toast, int type, Object t) throws Exception {
            classily_srl.setEnabled(true);
            classily_srl.setRefreshing(false);
            goodsInfoAdapter.loadMoreComplete();
        }
    });

    private CarNumberPost carNumberPost = new CarNumberPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            // Caps the badge text, so "120" becomes 120 and shows "99+", while "5" is shown as is.
            int number = Integer.valueOf(s);
            if (number > 99) {
                tv_car_number.setText("99+");
            } else {
                tv_car_number.setText(s);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    public int layoutId() {
        return R.layout.activity_more_goods;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        StatusBarUtil.immersive(this,Color.BLACK,0);
        setToolbarBackground(getResources().getColor(R.color.red_d80d01),false);
        setToolbarRight("更多商品","",getResources().getColor(R.color.white),null);
        setAdaapter();
        setOnClic();
        setAppCallBack(new CallBack());
        // Guests have no cart, so the badge request needs a stored uid.
        if (!TextUtils.isEmpty(BaseApplication.preferences.readUid())){
            carNumberPost.execute();
        }
    }

    /**
     * Adapters must already exist, so this runs after setAdaapter in initLayoutView.
     */
    private void setOnClic() {

        popuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (CategoryEntity entity : popuList) {
                    entity.isSelect = false;
                }
                popuList.get(position).isSelect = true;
                popuAdapter.notifyDataSetChanged();

                // A new filter starts again at page 1, and the type 1 below clears the old list.
                moreGoodsPost.page = current_page = 1;

                // Only the field for the open tab changes; the other filter id keeps its earlier
                // value, so brand and spec filters add up.
                if (classily_spec_tv.isSelected()) {// 规格
                    moreGoodsPost.specify_id = popuList.get(position).id;
                }
                if (classily_brand_tv.isSelected()) { //品牌
                    moreGoodsPost.brand_id = popuList.get(position).id;
                }
                moreGoodsPost.category_id = id;
                moreGoodsPost.city = BaseApplication.preferences.readLocation();
                moreGoodsPost.execute(MoreGoodsActivity.this,true,1);
                // Must run after the isSelected checks above, because it deselects the open tab
                // while it hides the overlay.
                isShowWindow();
            }
        });

        goodsInfoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Opening the attribute dialog needs a logged-in user; guests go to LoginActivity.
                if (TextUtils.isEmpty(BaseApplication.preferences.readUid())){
                    startActivity(new Intent(MoreGoodsActivity.this, LoginActivity.class));
                }else {
                    attrEntity = goodsInfoEntityInfo.entityList.get(position);
                    attrsPost.product_id = attrEntity.id;
                    attrsPost.execute(this);
                }
            }
        });

        goodsInfoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context,ProductDetailsActivity.class);
                // ProductDetailsActivity reads the product id from the "good_id" extra.
                intent.putExtra("good_id",goodsInfoEntityInfo.entityList.get(position).id);
                context.startActivity(intent);
            }
        });
    }


    private void setAdaapter() {
        popu_category_rv.setLayoutManager(new GridLayoutManager(this,3));
        popuAdapter = new PopuCategoryAdapter(popuList);
        popu_category_rv.setAdapter(popuAdapter);


        // Category id given by StartActivity; it scopes both the brand/spec request and every
        // product page.
        id = getIntent().getStringExtra("id");

        brandPost.category_id = id;
        brandPost.execute(false);

        goodsInfoAdapter = new GoodsInfoAdapter(goodsInfoEntityInfo.entityList);
        classily_content_rv.setLayoutManager(new LinearLayoutManager(this));
        classily_content_rv.setAdapter(goodsInfoAdapter);

        goodsInfoAdapter.setOnLoadMoreListener(this,classily_content_rv);
        classily_srl.setOnRefreshListener(this);

        // Clears both filters for the first load; later refreshes keep whatever filters were
        // picked.
        moreGoodsPost.page = current_page = 1;
        moreGoodsPost.brand_id = "";
        moreGoodsPost.specify_id = "";
        moreGoodsPost.category_id = id;
        moreGoodsPost.city = BaseApplication.preferences.readLocation();
        moreGoodsPost.execute(true,1);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.classily_spec_tv: //规格
                // brandEntity is set only by brandPost's success callback, so before that, or if
                // that request fails, the tab just toasts.
                if (brandEntity == null) {
                    UtilToast.show("暂无规格分类");
                    return;
                }

                // Tapping the same tab again flips its selected state; the list is swapped and the
                // overlay opened only when the flip leaves it selected.
                classily_spec_tv.setSelected(!classily_spec_tv.isSelected());

                // The two tabs exclude each other, so selecting spec clears brand before the grid
                // is refilled.
                if (classily_spec_tv.isSelected()) {
                    classily_brand_tv.setSelected(false);
                    popuList.clear();
                    popuList.addAll(brandEntity.specifyList);
                    popuAdapter.notifyDataSetChanged();


                    showClassilyWindow();
                }

                break;
            case R.id.classily_brand_tv: //品牌
                if (brandEntity == null) {
                    UtilToast.show("暂无品牌分类");
                    return;
                }
                classily_brand_tv.setSelected(!classily_brand_tv.isSelected());

                if (classily_brand_tv.isSelected()) {
                    classily_spec_tv.setSelected(false);
                    popuList.clear();
                    popuList.addAll(brandEntity.brandList);
                    popuAdapter.notifyDataSetChanged();
                    showClassilyWindow();
                }
                break;

            case R.id.rl_car:
                if (TextUtils.isEmpty(BaseApplication.preferences.readUid())){
                    startActivity(new Intent(MoreGoodsActivity.this, LoginActivity.class));
                }else {
                    // Finishes the listed activity classes through BaseApplication, then asks
                    // MainActivity's registered callback to switch to the cart and closes this
                    // screen. Any exception from the lookup or call is only printed.
                    BaseApplication.INSTANCE.finishActivity(MoreGoodsActivity.class, NoopsycheMaterialActivity.class, BrandSelectActivity.class);
                    try {
                        MainActivity.NavigationCallBack callBack = getAppCallBack(MainActivity.class);
                        callBack.onCar();
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }


    /**
     * 展示分类 popu
     */
    private void showClassilyWindow() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int[] location = new int[2];
        classily_view.getLocationInWindow(location);
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            int statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        // Puts the overlay just below the header views, e.g. heights 100 + 40 + 50 give a 190px
        // top margin. Heights are read at tap time, after layout.
        layoutParams.setMargins(0, title.getHeight() + classily_view.getHeight() + ll_select.getHeight(), 0, 0);
        classily_popu.setLayoutParams(layoutParams);
        classily_popu.setVisibility(View.VISIBLE);
        // Touches on the backdrop are consumed only while the overlay is open; the same touch
        // closes it, and later touches pass through.
        gone_view_fl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return isShowWindow();
            }
        });
    }

    /**
     * Registered with setAppCallBack so other screens can fetch it by class, the way this activity
     * fetches MainActivity's callback. Both methods skip the badge request for guests.
     */
    public class CallBack implements AppCallBack {

        public void onRefreshData() {
            onRefresh();
            if (!TextUtils.isEmpty(BaseApplication.preferences.readUid())){
                carNumberPost.execute();
            }
        }

        public void onRefreshCarNum() {
            if (!TextUtils.isEmpty(BaseApplication.preferences.readUid())){
                carNumberPost.execute();
            }
        }
    }


    /**
     * 是否显示弹出框
     */
    private boolean isShowWindow() {
        // Returns true only when the overlay was visible and has now been hidden and its tab
        // deselected; otherwise nothing changes.
        boolean isShow = false;


        if (classily_popu.getVisibility() == View.VISIBLE) {
            if (classily_spec_tv.isSelected()) {
                classily_spec_tv.setSelected(false);
            } else if (classily_brand_tv.isSelected()) {
                classily_brand_tv.setSelected(false);
            }

            classily_popu.setVisibility(View.GONE);
            isShow = true;
        }
        return isShow;
    }

    public static void StartActivity(Context context, String id){
        context.startActivity(new Intent(context,MoreGoodsActivity.class).putExtra("id",id));
    }

    @Override
    public void onLoadMoreRequested() {
        // A list shorter than one page means the last response was the final page, e.g. 7 items
        // with per_page 10.
        if (goodsInfoAdapter.getData().size() < per_page) {
            goodsInfoAdapter.loadMoreEnd(false);
            classily_srl.setEnabled(true);
        } else {
            // With per_page 10 and total 25, sizes 10 and 20 ask for pages 2 and 3, and size 25
            // ends loading. Swipe-refresh is turned off until onEnd, so a refresh cannot start
            // while a page is appending.
            if (goodsInfoAdapter.getData().size() < total){
                classily_srl.setEnabled(false);
                moreGoodsPost.page = current_page + 1;
                moreGoodsPost.city = BaseApplication.preferences.readLocation();
                moreGoodsPost.execute(this,false,2);
            }else {
                goodsInfoAdapter.loadMoreEnd(false);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Reloads page 1 with type 1, so the list is replaced, and keeps the current category and
        // filter ids.
        moreGoodsPost.page = current_page = 1;
        moreGoodsPost.city = BaseApplication.preferences.readLocation();
        moreGoodsPost.execute(this,false,1);
    }
}
