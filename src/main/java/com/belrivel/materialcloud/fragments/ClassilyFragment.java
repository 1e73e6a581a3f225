/*
 * Drives a category browser. Six top-level tabs each load a list of subcategories, and the chosen
 * subcategory loads a paged product list. That product list then loads spec and brand options,
 * which can filter it through a popup grid. The request objects chain through their callbacks:
 * goryPost starts productPost, productPost starts brandPost, and attrsPost opens an attribute
 * dialog for one product. Every product query reads the shared productPost fields (category, page,
 * brand, spec, city), so each entry point sets them before executing; type 2 appends a page while
 * other types replace the list.
 */
package com.belrivel.materialcloud.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.activity.LoginActivity;
import com.belrivel.materialcloud.activity.MainActivity;
import com.belrivel.materialcloud.activity.MessageCenterActivity;
import com.belrivel.materialcloud.activity.ProductDetailsActivity;
import com.belrivel.materialcloud.activity.SearchActivity;
import com.belrivel.materialcloud.adapter.ClassilyCategoryAdapter;
import com.belrivel.materialcloud.adapter.ClassilyGoodAdapter;
import com.belrivel.materialcloud.adapter.PopuCategoryAdapter;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.base.BaseFragment;
import com.belrivel.materialcloud.bean.BrandCategoryEntity;
import com.belrivel.materialcloud.bean.CategoryEntity;
import com.belrivel.materialcloud.bean.CategoryProductEntity;
import com.belrivel.materialcloud.bean.GoodMainAttiesEntity;
import com.belrivel.materialcloud.bean.ProductEntity;
import com.belrivel.materialcloud.conn.CateGoryPost;
import com.belrivel.materialcloud.conn.CategoryBrandPost;
import com.belrivel.materialcloud.conn.CategoryProductPost;
import com.belrivel.materialcloud.conn.ProductAttrsPost;
import com.belrivel.materialcloud.dialog.GoodsInfoDialog;
import com.belrivel.materialcloud.utils.MessageHelper;
import com.belrivel.materialcloud.utils.RecycleViewDivider;
import com.orhanobut.logger.Logger;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundClick;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for its own subcategory list, tab bar, load-more footer and swipe refresh,
 * using the adapters that onActivityCreated creates.
 */
public class ClassilyFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener,
                                                              TabLayout.OnTabSelectedListener,
                                                              BaseQuickAdapter.RequestLoadMoreListener,
                                                              SwipeRefreshLayout.OnRefreshListener {

    @BoundView(R.id.home_msg_iv)
    ImageView home_msg_iv;
    @BoundView(R.id.home_city_tv)
    TextView home_city_tv;
    @BoundView(R.id.classily_tl)
    TabLayout classily_tl;
    @BoundView(R.id.classily_category_rv)
    RecyclerView classily_category_rv;
    @BoundView(R.id.classily_content_rv)
    RecyclerView classily_content_rv;
    @BoundView(R.id.classily_srl)
    SwipeRefreshLayout classily_srl;
    @BoundView(R.id.classily_spec_tv)
    TextView classily_spec_tv;
    @BoundView(R.id.classily_brand_tv)
    TextView classily_brand_tv;
    @BoundView(R.id.classily_view)
    View classily_view;
    @BoundView(R.id.classily_popu)
    View classily_popu;
    @BoundView(R.id.popu_category_rv)
    RecyclerView popu_category_rv;
    @BoundView(R.id.gone_view_fl)
    FrameLayout gone_view_fl;

    /**
     * When false, onTabSelected ignores tab changes. ClassilyCallBack.onCutClassily clears it so
     * that its own tab select does not start a second category request. The goryPost end callback
     * and a successful product load set it back to true.
     */
    private boolean isCallBack = true;
    private int category_id;
    /**
     * Tab position maps to the top-level category id as position + 1, so the first label is
     * category 1 and the sixth is category 6.
     */
    private String tabName[] = {"水", "电", "油", "泥", "木", "五金"};

    private LinearLayoutManager categoryManager;  //分类
    private LinearLayoutManager contentManager;  //内容

    private List<CategoryEntity> entityList = new ArrayList<>();  //类别
    public List<ProductEntity> productList = new ArrayList<>();   //商品
    private List<GoodMainAttiesEntity> attrList = new ArrayList<>();    // 商品属性
    private List<CategoryEntity> popuList = new ArrayList<>();  //规格和品牌
    private ClassilyCategoryAdapter categoryAdapter;
    private ClassilyGoodAdapter goodAdapter;
    public ProductEntity productEntity;

    /**
     * Paging values copied from the last product response; onLoadMoreRequested compares the loaded
     * row count with per_page and total and asks for current_page + 1.
     */
    public int per_page;
    public int current_page;
    public int total;

    PopuCategoryAdapter popuAdapter;
    /**
     * Spec and brand options for the current category. It is null when an unfiltered product load
     * came back empty, and then both filter buttons show a toast instead of the popup.
     */
    private BrandCategoryEntity brandEntity;

    /**
     * Loads the subcategories of a top-level category and then starts the first product load for
     * it. Type 2 appends to the subcategory list; any other type replaces it.
     */
    private CateGoryPost goryPost = new CateGoryPost(new AsyCallBack<List<CategoryEntity>>() {
        @Override
        public void onSuccess(String toast, int type, List<CategoryEntity> categoryEntities) throws Exception {
            if (type != 2) {
                entityList.clear();
            }
            entityList.addAll(categoryEntities);
            categoryAdapter.notifyDataSetChanged();
            // A new category list always starts on its first subcategory, at page 1, with both
            // filters cleared. An empty list loads the top category itself, as onFail does.
            productPost.category_id = entityList.isEmpty() ? goryPost.category_id + "" : entityList.get(0).id;
            productPost.page = 1;
            productPost.brand_id = "";
            productPost.specify_id = "";
            productPost.city = BaseApplication.preferences.readLocation();
            productPost.execute(this);
            // Highlights the first row to match the subcategory whose products were just
            // requested.
            categoryAdapter.selected(0);
        }

        // With no subcategories, the top-level category id is used directly for the product query.
        // Both lists are emptied so nothing from the previous tab stays on screen.
        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
            productPost.page = 1;
            productPost.brand_id = "";
            productPost.specify_id = "";
            productPost.city = BaseApplication.preferences.readLocation();
            productPost.category_id = goryPost.category_id + "";
            productPost.execute(this);
            brandPost.category_id = goryPost.category_id + "";

            entityList.clear();
            categoryAdapter.notifyDataSetChanged();
            productList.clear();
            goodAdapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Re-arms tab handling after a category request, success or failure, which ends the
            // suppression started by onCutClassily.
            isCallBack = true;
        }
    });

    /**
     * Runs every product query in this screen; the caller sets category_id, page, brand_id,
     * specify_id and city on this object first. Type 2 responses are load-more pages and are
     * appended, while others replace the list.
     */
    private CategoryProductPost productPost = new CategoryProductPost(new AsyCallBack<CategoryProductEntity>() {
        @Override
        public void onSuccess(String toast, int type, CategoryProductEntity categoryProductEntity) throws Exception {
            isCallBack = true;
            total = categoryProductEntity.total;
            per_page = categoryProductEntity.per_page;
            current_page = categoryProductEntity.current_page;
            if (type != 2){
                productList.clear();
                // Brand and spec options are refreshed only for an unfiltered first page, so
                // picking a filter keeps the option set of the whole category. An empty unfiltered
                // result clears brandEntity, which disables the filter buttons.
                if (TextUtils.isEmpty(productPost.brand_id) && TextUtils.isEmpty(productPost.specify_id)) {
                    if (categoryProductEntity.entityList.size() > 0) {
                        brandPost.category_id = productPost.category_id;
                        brandPost.city = BaseApplication.preferences.readSelectCity();
                        Logger.i("brand: "+brandPost.category_id+" "+brandPost.city);
                        brandPost.execute(false);
                    } else {
                        brandEntity = null;
                    }
                }
            }
            productList.addAll(categoryProductEntity.entityList);
            goodAdapter.notifyDataSetChanged();
            // This toast is shown for any empty response, including an empty load-more page,
            // because the check sits outside the type test.
            if (categoryProductEntity != null && categoryProductEntity.entityList.size() == 0){
                UtilToast.show("该城市暂无商品");
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }

        // Runs at the end of a product request. It re-enables swipe refresh, which
        // onLoadMoreRequested turns off while a page loads, stops the refresh spinner and releases
        // the load-more footer.
        @Override
        public void onEnd(String toast, int type, Object data) throws Exception {
            classily_srl.setEnabled(true);
            classily_srl.setRefreshing(false);
            goodAdapter.loadMoreComplete();
        }
    });

    /**
     * Fetches the spec and brand option lists for a category; the stored result is read only when
     * a filter button is tapped.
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

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
        }
    });

    /**
     * Fetches the attributes of the product held in productEntity and opens a GoodsInfoDialog for
     * it. productEntity is set just before execute, in the product row's child click handler.
     */
    private ProductAttrsPost attrsPost = new ProductAttrsPost(new AsyCallBack<List<GoodMainAttiesEntity>>() {
        @Override
        public void onSuccess(String toast, int type, List<GoodMainAttiesEntity> goodMainAttiesEntities) throws Exception {
            attrList.clear();
            attrList.addAll(goodMainAttiesEntities);
            GoodsInfoDialog goodsInfoDialog = new GoodsInfoDialog(getContext(), productEntity, attrList);
            goodsInfoDialog.show();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
        }
    });

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the unread-message icon each time the fragment returns to the foreground.
        initMessage();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        classily_srl.setOnRefreshListener(this);
        classily_srl.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // The listener is attached before the tabs are added, so adding the first tab as selected
        // fires onTabSelected and starts the initial load for category 1.
        classily_tl.addOnTabSelectedListener(this);
        classily_tl.setTabMode(TabLayout.MODE_FIXED);
        for (String name : tabName) {
            classily_tl.addTab(classily_tl.newTab().setText(name), name.equals(tabName[0]));
        }

        categoryManager = new LinearLayoutManager(getActivity());
        contentManager = new LinearLayoutManager(getActivity());

        classily_category_rv.setLayoutManager(categoryManager);
        // Rows of the subcategory list are separated by a white divider that is 3 scaled units
        // thick.
        classily_category_rv.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, (int) ScaleScreenHelperFactory.getInstance().getSize(3),getResources().getColor(R.color.white)));
        classily_content_rv.setLayoutManager(contentManager);

        categoryAdapter = new ClassilyCategoryAdapter(entityList);
        classily_category_rv.setAdapter(categoryAdapter);
        categoryAdapter.setOnItemChildClickListener(this);

        goodAdapter = new ClassilyGoodAdapter(productList);
        // A row tap opens the product's detail screen and passes its id under good_id.
        goodAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), ProductDetailsActivity.class);
                intent.putExtra("good_id",productList.get(position).id);
                startActivity(intent);
            }
        });
        goodAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child views in a product row need a logged-in user. With no stored uid the login
                // screen opens; otherwise the product is remembered and its attributes are
                // requested.
                if (TextUtils.isEmpty(BaseApplication.preferences.readUid())) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    productEntity = productList.get(position);
                    attrsPost.product_id = productList.get(position).id;
                    attrsPost.execute(this);
                }
            }
        });
        goodAdapter.setOnLoadMoreListener(this, classily_content_rv);

        classily_content_rv.setAdapter(goodAdapter);

        // The label shows the stored location, which is also the city that product queries send.
        home_city_tv.setText(BaseApplication.preferences.readLocation());

        popu_category_rv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        popuAdapter = new PopuCategoryAdapter(popuList);
        // The filter grid allows a single selection: every option is cleared and the tapped one is
        // marked. Products then reload from page 1, with the option id applied to whichever filter
        // button is currently selected. The other filter keeps its earlier value, so a spec choice
        // and a brand choice combine until a subcategory or tab change clears both. The popup
        // closes afterwards.
        popuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (CategoryEntity entity : popuList) {
                    entity.isSelect = false;
                }
                popuList.get(position).isSelect = true;
                popuAdapter.notifyDataSetChanged();
                productPost.page = current_page=1;
                if (classily_spec_tv.isSelected()) {
                    productPost.specify_id = popuList.get(position).id;
                }
                if (classily_brand_tv.isSelected()) {
                    productPost.brand_id = popuList.get(position).id;
                }
                productPost.city = BaseApplication.preferences.readLocation();
                productPost.execute(getActivity(), true, 1);
                isShowWindow();
            }
        });
        popu_category_rv.setAdapter(popuAdapter);
        initMessage();

        // Registers the handler through which other screens switch category, reload or change
        // city; see ClassilyCallBack.
        setAppCallBack(new ClassilyCallBack());
    }

    /**
     * Asks MessageHelper for unread messages and sets the header icon's selected state from the
     * flag it reports.
     */
    public void initMessage(){
        MessageHelper helper  = new MessageHelper(new MessageHelper.OnMessageListener(){
            @Override
            public void isRead(boolean isRead) {
                home_msg_iv.setSelected(isRead);
            }
        });
        helper.getUnReadMessage();
    }


    @Override
    protected int layoutId() {
        return R.layout.fragment_classily;
    }

    @BoundClick({R.id.home_msg_iv, R.id.home_city_tv, R.id.home_search_ll, R.id.classily_spec_tv, R.id.classily_brand_tv})
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.home_search_ll:
                intent.setClass(getActivity(), SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.home_city_tv:
                ((MainActivity) getActivity()).addressActivity();
                break;
            case R.id.home_msg_iv:
                // Without a stored uid the login screen opens instead of the message center, with
                // a tab_location extra attached.
                if (TextUtils.isEmpty(BaseApplication.preferences.readUid())) {
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.putExtra("tab_location", 13);
                } else {
                    intent.setClass(getActivity(), MessageCenterActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.classily_spec_tv:
                // The spec and brand buttons toggle, and selecting one deselects the other. The
                // popup is filled with the matching option list and shown only when the tapped
                // button ends up selected.
                if (brandEntity == null) {
                    UtilToast.show("暂无规格分类");
                    return;
                }

                classily_spec_tv.setSelected(!classily_spec_tv.isSelected());
                if (classily_spec_tv.isSelected()) {
                    classily_brand_tv.setSelected(false);
                    popuList.clear();
                    popuList.addAll(brandEntity.specifyList);
                    popuAdapter.notifyDataSetChanged();
                    showClassilyWindow();
                }
                break;

            case R.id.classily_brand_tv:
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
        }
    }

    /**
     * Places the filter popup to the right of the subcategory list and just below classily_view.
     * Example: an anchor top at 300 px in the window, a 60 px status bar and a 90 px anchor height
     * give a top margin of 300 - 60 + 90 = 330 px.
     */
    private void showClassilyWindow() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // 取锚点视图的窗口坐标，减去状态栏高度后作为弹层的上边距
        int location[] = new int[2];
        classily_view.getLocationInWindow(location);
        int statusBarHeight = 0;
        int resourceId = getActivity().getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            statusBarHeight = getActivity().getResources().getDimensionPixelSize(resourceId);
        }

        params.setMargins(classily_category_rv.getWidth(), location[1] - statusBarHeight + classily_view.getHeight(), 0, 0);
        classily_popu.setLayoutParams(params);
        classily_popu.setVisibility(View.VISIBLE);
        // A touch on gone_view_fl closes an open popup and consumes that touch; when the popup is
        // already hidden, the touch passes on.
        gone_view_fl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return isShowWindow();
            }
        });
    }

    /**
     * Hides the popup and deselects whichever filter button was active. It returns true only if
     * the popup was visible, and the touch listener uses that to decide whether to consume the
     * event.
     */
    private boolean isShowWindow() {
        boolean isShowWindow = false;
        if (classily_popu.getVisibility() == View.VISIBLE) {
            if (classily_spec_tv.isSelected()) {
                classily_spec_tv.setSelected(false);
            } else if (classily_brand_tv.isSelected()) {
                classily_brand_tv.setSelected(false);
            }
            classily_popu.setVisibility(View.GONE);
            isShowWindow = true;
        }
        return isShowWindow;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.item_classily_category_name_tv:
                categoryAdapter.selected(position);
                productPost.category_id = entityList.get(position).id;
                productPost.specify_id = "";
                productPost.brand_id = "";
                productPost.page = 1;
                productPost.city = BaseApplication.preferences.readLocation();
                productPost.execute(this);

                brandPost.category_id = entityList.get(position).id;
                brandPost.city = BaseApplication.preferences.readSelectCity();
                Logger.i("brand: "+brandPost.category_id+" "+brandPost.city);
                brandPost.execute(this);

                break;
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (isCallBack) {
            // Position 0 maps to category 1, so the fourth tab (position 3) requests category 4.
            category_id = tab.getPosition() + 1;
            goryPost.category_id = tab.getPosition() + 1;
            goryPost.city = BaseApplication.preferences.readLocation();
            Logger.i("category: "+goryPost.category_id+" "+goryPost.city);
            goryPost.execute(this);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onLoadMoreRequested() {
        if (goodAdapter.getData().size() < per_page) {
            goodAdapter.loadMoreEnd(false);
            classily_srl.setEnabled(true);
        } else {
            if (goodAdapter.getData().size() < total) {
                classily_srl.setEnabled(false);
                productPost.page = current_page + 1;
                productPost.city = BaseApplication.preferences.readLocation();
                productPost.execute(getActivity(), false, 2);

            } else {
                goodAdapter.loadMoreEnd(false);
            }
        }
    }


    @Override
    public void onRefresh() {
        productPost.page = current_page =1;
        productPost.city = BaseApplication.preferences.readLocation();
        productPost.execute(getActivity(), false, 1);
    }

    /**
     * Handlers reached through the AppCallBack registered in onActivityCreated. Each one runs
     * goryPost, so its success path reloads the subcategories and their first products.
     */
    public class ClassilyCallBack implements AppCallBack{

        /**
         * Selects the tab at position but loads the given category_id rather than position + 1.
         * isCallBack is cleared first so the tab listener skips its own request.
         */
        public void onCutClassily(int position, int category_id){
            isCallBack = false;
            classily_tl.getTabAt(position).select();
            goryPost.category_id = category_id;
            goryPost.city = BaseApplication.preferences.readLocation();
            goryPost.execute(this);
        }

        public void onReFresh() {
            // Repeats the last category request with whatever category_id and city goryPost
            // already holds.
            goryPost.execute();
        }

        /**
         * Shows the new city and reloads category 1 for the stored location.
         */
        public void onLocaltion(String city) {
            home_city_tv.setText(city);
            if (goryPost != null) {
                goryPost.category_id = 1;
                goryPost.city = BaseApplication.preferences.readLocation();
                goryPost.execute();
            }
        }
    }
}
