/*
 * Shows one product's detail screen. It reads the product id, plus optional sku and
 * limited-time-sale ids, from the launching Intent, hosts a product fragment and an evaluation
 * fragment switched by a three-tab TabLayout, and loads the product and its attribute groups
 * through async posts. The product post's success fills skuList, the share bitmap and the collect
 * icon, then calls onSelectLimit; for a limited-sale entry with a chosen sku, that method marks
 * the sku's values in attrList and builds attrEntity. Buy and add-to-cart go through a lazily
 * built GoodsPopuWindow that reports back through onObtain or the listener callbacks. Once
 * attrEntity is set, addCarOrBuy either opens order confirmation or posts to the cart.
 */
package com.belrivel.materialcloud.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.GoodMainAttiesEntity;
import com.belrivel.materialcloud.bean.GoodsAttiesEntity;
import com.belrivel.materialcloud.bean.ProductEntity;
import com.belrivel.materialcloud.bean.ProductSkuEntity;
import com.belrivel.materialcloud.conn.ProductAddCartPost;
import com.belrivel.materialcloud.conn.ProductAttrsPost;
import com.belrivel.materialcloud.conn.ProductCollectPost;
import com.belrivel.materialcloud.conn.ProductIndexPost;
import com.belrivel.materialcloud.dialog.GoodsPopuWindow;
import com.belrivel.materialcloud.dialog.ShareDialog;
import com.belrivel.materialcloud.fragments.CarFragment;
import com.belrivel.materialcloud.fragments.EvaluationFragment;
import com.belrivel.materialcloud.fragments.ProductFragmentNew;
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.fenrilio.helper.bound.BoundClick;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the product fragment's scroll listener, so scrolling inside it moves the tab bar. It
 * also receives the popup's selection and button callbacks.
 */
public class ProductDetailsActivity extends BaseActivity implements ProductFragmentNew.ScrollPageListener, GoodsPopuWindow.OnObtainDataListener {

    @BoundView(R.id.goods_details_bottom_ll)
    LinearLayout goods_details_bottom_ll;

    @BoundView(R.id.goods_details_collection_ll)
    LinearLayout collection_ll;

    @BoundView(R.id.goods_details_tb)
    Toolbar goods_details_tb;
    @BoundView(R.id.goods_details_tl)
    TabLayout goods_details_tl;
    @BoundView(R.id.goods_details_carlist_ll)
    LinearLayout goods_details_carlist_ll;


    /**
     * Shared between the tab listener and selectGoodsDetails. It is re-begun on every tab
     * selection, so selectGoodsDetails must only run after beginTransaction, and the caller
     * commits.
     */
    FragmentTransaction transaction;
    /**
     * Only two fragments serve three tabs: index 0 shows tabs 0 and 1 in different modes, and
     * index 1 shows tab 2.
     */
    private Fragment[] fragments;
    private String[] tabName = {"商品", "详情", "评价"};
    /**
     * Starts at -1 so the first pick of tab 0 or 1 always calls selectedMode. onScrollPage presets
     * it so a scroll-driven selection does not push the mode back to the fragment.
     */
    private int tabPostion = -1;
    private String product_id;
    private String sku_id;
    public GoodsPopuWindow goodsPopuWindow;
    /**
     * Stays null until Glide delivers the product picture; sharing does nothing before that.
     */
    Bitmap mBitmap;


    private ProductEntity productEntity;
    /**
     * Attribute groups from attrsPost. On a limited-sale entry with no matched sku,
     * showAttiesWindow instead builds them from the first sku.
     */
    List<GoodMainAttiesEntity> attrList = new ArrayList<>();
    List<ProductSkuEntity> skuList = new ArrayList<>();


    /**
     * A non-empty limit_id marks a limited-sale entry. In that case the attribute post is skipped
     * and the popup shows only the first sku.
     */
    private String limit_id;
    private String limit_select_sku_Id;
    /**
     * The chosen sku as a ProductEntity, set by onObtain or changeObject. Once it is non-null,
     * addCarOrBuy acts directly instead of asking the popup.
     */
    private ProductEntity attrEntity;
    private String buy_state;

    @Override
    public int layoutId() {
        return R.layout.activity_good_details;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        FullSceenUtil.setStatusColor(this, R.color.white);
        // The same good_id is handed to both fragments and to the product and attribute posts.
        product_id = getIntent().getStringExtra("good_id");
        if (getIntent().hasExtra("sku_id"))
            sku_id = getIntent().getStringExtra("sku_id");
        if (getIntent().hasExtra("limit_id"))
            limit_id = getIntent().getStringExtra("limit_id");
        if (getIntent().hasExtra("limit_select_sku_id"))
            limit_select_sku_Id = getIntent().getStringExtra("limit_select_sku_id");


        goods_details_tb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Tabs are added before the listener is registered at 128, so the automatic selection of
        // the first tab fires no callback. That is why fragment 0 is added by hand at 124.
        for (String tab : tabName)
            goods_details_tl.addTab(goods_details_tl.newTab().setText(tab));

        ProductFragmentNew productFragment = new ProductFragmentNew();
        Bundle bundle = new Bundle();
        bundle.putString("good_id", product_id);
        productFragment.setArguments(bundle);
        productFragment.setScrollPageListener(this);

        EvaluationFragment evaluateFragment = new EvaluationFragment();
        // Both fragments share the same argument bundle, holding only good_id.
        evaluateFragment.setArguments(bundle);
        fragments = new Fragment[]{productFragment,
                evaluateFragment};
        transaction = getSupportFragmentManager().beginTransaction();
        transaction
                .add(R.id.goods_details_fl, fragments[0])
                .show(fragments[0])
                .commit();
        goods_details_tl.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                transaction = getSupportFragmentManager().beginTransaction();

                switch (tab.getPosition()) {
                    case 0:
                        selectGoodsDetails();
                        // The mode changes only when arriving from another tab. For example, going
                        // from tab 2 back to tab 0 leaves tabPostion at 2, so selectedMode(0)
                        // runs.
                        if (tabPostion != tab.getPosition()) {
                            ((ProductFragmentNew) (fragments[0])).selectedMode(0);
                        }
                        break;
                    case 1:
                        selectGoodsDetails();
                        if (tabPostion != tab.getPosition()) {
                            ((ProductFragmentNew) (fragments[0])).selectedMode(1);
                        }
                        break;
                    case 2:
                        // The evaluation fragment is added lazily on the first visit to tab 2 and
                        // afterwards only shown or hidden.
                        if (!fragments[1].isAdded()) {
                            transaction.add(R.id.goods_details_fl, fragments[1]).show(fragments[1]);
                        }
                        transaction.hide(fragments[0]);
                        transaction.show(fragments[1]);
                        break;
                }
                tabPostion = tab.getPosition();
                transaction.commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The uid may be empty when not logged in. sku_id stays null when the Intent had no such
        // extra.
        indexPost.user_id = BaseApplication.preferences.readUid();
        indexPost.product_id = product_id;
        indexPost.sku_id = sku_id;
        indexPost.execute(this);

        // Attributes are fetched only for a normal entry.
        if (TextUtils.isEmpty(limit_id)) {
            attrsPost.product_id = product_id;
            attrsPost.execute(this);
        }

    }


    @BoundClick({R.id.goods_details_buynow_ll, R.id.goods_details_addcar_ll, R.id.goods_details_carlist_ll, R.id.goods_details_collection_ll, R.id.goods_details_share_iv})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.goods_details_buynow_ll://立即购买
                if (TextUtils.isEmpty(BaseApplication.preferences.readUid())) {
                    startActivity(new Intent(ProductDetailsActivity.this, LoginActivity.class));
                } else {
                    // Does not rebuild or reshow the popup while it is already on screen.
                    if (goodsPopuWindow == null || !goodsPopuWindow.isShowing())
                        showAttiesWindow();
                }
                break;
            case R.id.goods_details_addcar_ll://加入购物车
                if (TextUtils.isEmpty(BaseApplication.preferences.readUid())) {
                    startActivity(new Intent(ProductDetailsActivity.this, LoginActivity.class));
                } else {
                    if (goodsPopuWindow == null || !goodsPopuWindow.isShowing()) {
                        showAttiesWindow();
                    }
                }
                break;
            case R.id.goods_details_carlist_ll://购物车
                if (TextUtils.isEmpty(BaseApplication.preferences.readUid())) {
                    startActivity(new Intent(ProductDetailsActivity.this, LoginActivity.class));
                } else {
                    // Toggles the cart button's selected state and swaps its icon and text colour
                    // to match.
                    goods_details_carlist_ll.setSelected(!goods_details_carlist_ll.isSelected());
                    if (goods_details_carlist_ll.isSelected()) {//替换购物车选中按钮
                        replaceResorces(goods_details_carlist_ll, R.mipmap.goods_car_pressed, R.color.pink_fc3186);
                    } else {//替换购物车未选中按钮
                        replaceResorces(goods_details_carlist_ll, R.mipmap.goods_car_normal, R.color.black_666);
                    }

                    // Closes the listed screens, then asks MainActivity's navigation callback to
                    // switch to the cart and finishes. If getting or calling the callback throws,
                    // the trace is printed and this screen stays open.
                    BaseApplication.INSTANCE.finishActivity(SmartMaterialActivity.class, LimitBuyActivity.class, SearchActivity.class, SearchDetailActivity.class, BrandProductListActivity.class, BrandListActivity.class,
                            OftenBuyActivity.class, MyCollectActivity.class, BrowseListActivity.class);
                    try {
                        MainActivity.NavigationCallBack callBack = getAppCallBack(MainActivity.class);
                        callBack.onCar();
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case R.id.goods_details_collection_ll://收藏
                if (TextUtils.isEmpty(BaseApplication.preferences.readUid())) {
                    startActivity(new Intent(ProductDetailsActivity.this, LoginActivity.class));
                } else if (productEntity != null) {
                    // An if_collect of "1" means the product is already collected, so type "0" is
                    // sent to remove it; anything else sends "1". The success callback reads this
                    // type back.
                    if (productEntity.if_collect.equals("1"))
                        collectPost.type = "0";
                    else
                        collectPost.type = "1";

                    collectPost.user_id = BaseApplication.preferences.readUid();
                    collectPost.product_id = productEntity.id;
                    collectPost.execute(this);
                }
                break;
            case R.id.goods_details_share_iv://分享
                if (mBitmap != null) {
                    // Share opens only after the bitmap has loaded; the link is built from the
                    // product id.
                    new ShareDialog(this, "1", mBitmap, "http://www.shop.example/home/product/index/product_id/" + product_id + ".html").show();
                }
                break;

        }
    }

    /**
     * Adds fragment 0 on first use, hides the evaluation fragment, and shows fragment 0 if it was
     * hidden. All of this goes into the currently open transaction.
     */
    public void selectGoodsDetails() {
        if (!fragments[0].isAdded()) {
            transaction.add(R.id.goods_details_fl, fragments[0]).show(fragments[0]);
        }
        transaction.hide(fragments[1]);
        if (fragments[0].isHidden()) {
            transaction.show(fragments[0]);
        }
    }

    /**
     * Expects child 0 of the group to be an ImageView and child 1 a TextView, as in the cart and
     * collect buttons; any other layout throws ClassCastException.
     */
    public void replaceResorces(ViewGroup group, int imgId, int colorId) {
        ((ImageView) group.getChildAt(0)).setImageResource(imgId);
        ((TextView) group.getChildAt(1)).setTextColor(getResources().getColor(colorId));
    }

    /**
     * Toolbar 和 tabLayout滑动联动
     */
    @Override
    public void onScrollPage(int postion) {
        // Set before select() so the tab listener sees no position change and skips selectedMode.
        tabPostion = postion;
        goods_details_tl.getTabAt(postion).select();
    }


    /**
     * 主信息
     */
    private ProductIndexPost indexPost = new ProductIndexPost(new AsyCallBack<ProductEntity>() {
        @Override
        public void onSuccess(String toast, int type, ProductEntity entity) throws Exception {
            productEntity = entity;
            // Appends without clearing, so every successful response adds its skus to the list.
            skuList.addAll(productEntity.skuList);
            // The picture loads asynchronously into mBitmap, which the share button waits on.
            Glide.with(ProductDetailsActivity.this).load("http://www.shop.example/" + productEntity.pic).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    mBitmap = bitmap;
                }
            });

            ((ProductFragmentNew) fragments[0]).upDate(productEntity);
            if (productEntity.if_collect.equals("1"))
                replaceResorces(collection_ll, R.mipmap.goods_collection_pressed, R.color.pink_fc3186);
            else
                replaceResorces(collection_ll, R.mipmap.goods_collection_normal, R.color.black_666);
            // skuList is filled at this point, so the limited-sale sku can now be matched.
            onSelectLimit();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
            // A failed product load closes the screen, since nothing else works without
            // productEntity.
            finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
        }
    });


    private ProductAttrsPost attrsPost = new ProductAttrsPost(new AsyCallBack<List<GoodMainAttiesEntity>>() {
        @Override
        public void onSuccess(String toast, int type, List<GoodMainAttiesEntity> goodMainAttiesEntities) throws Exception {
            // Cleared first so a repeated response replaces the groups instead of duplicating
            // them.
            attrList.clear();
            attrList.addAll(goodMainAttiesEntities);
            onSelectLimit();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
        }
    });
    /**
     * 收藏
     */
    private ProductCollectPost collectPost = new ProductCollectPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            // On success the local flag takes the requested type, then the icon is redrawn from
            // it.
            productEntity.if_collect = collectPost.type;
            if (productEntity.if_collect.equals("1"))
                replaceResorces(collection_ll, R.mipmap.goods_collection_pressed, R.color.pink_fc3186);
            else
                replaceResorces(collection_ll, R.mipmap.goods_collection_normal, R.color.black_666);
            UtilToast.show(toast);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    public void onBackPressed() {
        // Back first closes an open popup; only a second press leaves the screen.
        if (goodsPopuWindow == null || !goodsPopuWindow.isShowing())
            super.onBackPressed();
        else if (goodsPopuWindow.isShowing())
            goodsPopuWindow.dismiss();
    }

    /**
     * popuWindow 返回数据。
     */
    @Override
    public void onObtain(String tag, ProductEntity entity, String attrs, int num) {
        if (entity != null) {
            // Keeps the popup's tag. An empty tag only records the selection and updates the
            // label; "buy" opens order confirmation; any other non-empty tag adds to the cart.
            this.buy_state = tag;
            Log.e("tag", tag);
            Log.e("zzzz", entity.id);
            Log.e("zzzz", attrs);
            Log.e("zzzz", num + "");
            Log.e("zzzz", entity.price + "");

            attrEntity = entity;
            // The quantity picked in the popup is stored on the selection for later buy or cart
            // actions.
            attrEntity.buy_count = num;
            ((ProductFragmentNew) fragments[0]).setAttrName(attrs, entity.price);

            if (!TextUtils.isEmpty(tag)) {
                if (tag.equals("buy")) {
                    Intent intent = new Intent(this, OrderConfirmActivity.class);
                    intent.putExtra("sku_id", attrEntity.id);
                    // The total goes through mul, so price 19.9 times 3 gives 59.7 rather than a
                    // binary rounding artefact.
                    double total = mul(attrEntity.price, attrEntity.buy_count);
                    intent.putExtra("order_total", total);
                    intent.putExtra("count", attrEntity.buy_count);
                    startActivity(intent);
                } else {
                    addCartPost.user_id = BaseApplication.preferences.readUid();
                    addCartPost.product_id = productEntity.id;
                    addCartPost.sku_id = attrEntity.id;
                    addCartPost.number = num;
                    addCartPost.execute(this);
                }
            }
        }

    }

    /**
     * Same flow as the cart branch of onClick, plus closing the popup. It is called from the
     * popup, so goodsPopuWindow is non-null here.
     */
    @Override
    public void carList() {
        if (TextUtils.isEmpty(BaseApplication.preferences.readUid())) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            goods_details_carlist_ll.setSelected(!goods_details_carlist_ll.isSelected());
            if (goods_details_carlist_ll.isSelected()) {//替换购物车选中按钮
                replaceResorces(goods_details_carlist_ll, R.mipmap.goods_car_pressed, R.color.pink_fc3186);
            } else { //替换购物车未选中按钮
                replaceResorces(goods_details_carlist_ll, R.mipmap.goods_car_normal, R.color.black_666);
            }

            BaseApplication.INSTANCE.finishActivity(SmartMaterialActivity.class, LimitBuyActivity.class, SearchActivity.class, SearchDetailActivity.class, BrandProductListActivity.class, BrandListActivity.class,
                    OftenBuyActivity.class, MyCollectActivity.class, BrowseListActivity.class);
            try {
                MainActivity.NavigationCallBack callBack = getAppCallBack(MainActivity.class);
                callBack.onCar();
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
            goodsPopuWindow.dismiss();
        }
    }

    @Override
    public void collection() {
        if (TextUtils.isEmpty(BaseApplication.preferences.readUid())) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            // productEntity is non-null here because the popup is only built after the product has
            // loaded.
            if (productEntity.if_collect.equals("1"))
                collectPost.type = "0";
            else
                collectPost.type = "1";

            collectPost.user_id = BaseApplication.preferences.readUid();
            collectPost.product_id = productEntity.id;
            collectPost.execute(this);

            goodsPopuWindow.dismiss();
        }
    }

    @Override
    public void addCar() {
        // The popup closes before the login check, so a logged-out user sees the login screen with
        // the popup already gone.
        goodsPopuWindow.dismiss();
        if (TextUtils.isEmpty(BaseApplication.preferences.readUid())) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            addCarOrBuy("addcar");
        }
    }

    @Override
    public void buyNow() {
        goodsPopuWindow.dismiss();
        if (TextUtils.isEmpty(BaseApplication.preferences.readUid())) {
            startActivity(new Intent(this, LoginActivity.class));
            goodsPopuWindow.dismiss();
        } else {
            addCarOrBuy("buy");
        }
    }


    /**
     * Does nothing until the product has loaded. The popup is built once, and later calls only
     * re-show it with the current collect state.
     */
    public void showAttiesWindow() {
        if (productEntity == null) {
            return;
        }
        // The bottom bar's measured height is passed to the popup; it is 0 if the bar has not been
        // laid out yet.
        int height = goods_details_bottom_ll.getMeasuredHeight();
        if (goodsPopuWindow == null) {
            // A normal entry gets the full attribute groups and all skus; a limited-sale entry
            // gets only skuList.get(0), so skuList must not be empty.
            if (TextUtils.isEmpty(limit_id)) {
                goodsPopuWindow = new GoodsPopuWindow(ProductDetailsActivity.this, height, productEntity, attrList, skuList, this);
            } else {
                // The sku matched by onSelectLimit is handed to the popup as the current
                // selection.
                if (!TextUtils.isEmpty(limit_select_sku_Id) && attrEntity != null) {
                    goodsPopuWindow = new GoodsPopuWindow(ProductDetailsActivity.this, height, skuList.get(0), attrList, this);
                    goodsPopuWindow.setAttr(attrEntity);
                } else {
                    // Builds one group per attribute of the first sku, each holding a single
                    // preselected value. For example, attrs [color=red, size=L] give two groups,
                    // each with one selected option, appended to attrList.
                    for (int i = 0; i < skuList.get(0).attrList.size(); i++) {
                        GoodMainAttiesEntity mainEntity = new GoodMainAttiesEntity();
                        mainEntity.title = skuList.get(0).attrList.get(i).title;
                        GoodsAttiesEntity entity = new GoodsAttiesEntity();
                        entity.name = skuList.get(0).attrList.get(i).value;
                        entity.isSelected = true;
                        mainEntity.attiesList.add(entity);
                        attrList.add(mainEntity);
                    }
                    goodsPopuWindow = new GoodsPopuWindow(ProductDetailsActivity.this, height, skuList.get(0), attrList, this);
                }
            }
        }
        goodsPopuWindow.setBackgroundDrawable(new BitmapDrawable());
        goodsPopuWindow.setFocusable(true);
        goodsPopuWindow.showAtLocation(goods_details_bottom_ll, Gravity.NO_GRAVITY, 0, 0);
        // Passes the collect state on every show so the popup's collect icon matches the screen.
        goodsPopuWindow.setIsClloct(productEntity.if_collect);
    }

    public void addCarOrBuy(String tag) {
        if (attrEntity == null) {
            if (TextUtils.isEmpty(limit_id)) {
                // Normal entry with no selection yet: the popup is asked for its data only when
                // every group has a value. Otherwise a toast is shown if the popup is open, or the
                // popup is opened.
                if (goodsPopuWindow.isAllSeclect())
                    goodsPopuWindow.getObtain(tag);
                else {
                    if (goodsPopuWindow.isShowing())
                        UtilToast.show("请选择属性...");
                    else showAttiesWindow();
                }
            } else {
                // Limited-sale entry with no matched sku: the popup's onLimitObtain takes over.
                goodsPopuWindow.onLimitObtain(tag);
            }

        } else {

            // With a selection, "buy" opens order confirmation with sku id, total and count; any
            // other tag posts the stored quantity to the cart.
            if (tag.equals("buy")) {
                Intent intent = new Intent(this, OrderConfirmActivity.class);
                intent.putExtra("sku_id", attrEntity.id);
                Double total = mul(attrEntity.price, attrEntity.buy_count);
                intent.putExtra("order_total", total);
                intent.putExtra("count", attrEntity.buy_count);
                startActivity(intent);
            } else {
                addCartPost.user_id = BaseApplication.preferences.readUid();
                addCartPost.product_id = productEntity.id;
                addCartPost.sku_id = attrEntity.id;
                addCartPost.number = attrEntity.buy_count;
                addCartPost.execute(this);
            }
        }
    }

    /**
     * Each double goes through Double.toString into BigDecimal, so the product is exact in decimal
     * before converting back. For example, 0.1 times 3 gives 0.3, not 0.30000000000000004.
     */
    public double mul(double d1, double d2) {
        BigDecimal bd1 = new BigDecimal(Double.toString(d1));
        BigDecimal bd2 = new BigDecimal(Double.toString(d2));
        return bd1.multiply(bd2).doubleValue();
    }


    private ProductAddCartPost addCartPost = new ProductAddCartPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            UtilToast.show(toast);
            // The cart list refreshes only if a cart fragment has registered its static listener.
            if (CarFragment.refreshListener != null) {
                CarFragment.refreshListener.onRefresh();
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    /**
     * 若是通过限时抢购进入，需要根据limit_select_sku_Id从skuList中
     * 匹配到相应sku对象，并回显到界面
     */
    private void onSelectLimit() {
        // Runs only for a limited-sale entry that names a chosen sku; otherwise it returns at
        // once.
        if (TextUtils.isEmpty(limit_id) || TextUtils.isEmpty(limit_select_sku_Id))
            return;
        ProductSkuEntity skuEntity = null;
        // Takes the first sku whose id matches; if none matches, nothing is marked and attrEntity
        // stays null.
        for (ProductSkuEntity skuItem : skuList) {
            if (skuItem.id.equals(limit_select_sku_Id)) {
                skuEntity = skuItem;
                break;
            }
        }
        if (skuEntity == null)
            return;
        // For each sku attribute, finds the groups with the same title and marks the option whose
        // name equals the sku value. Other options keep whatever selection flag they already had.
        for (int k = 0; k < skuEntity.attrList.size(); k++) {
            String sku_title = skuEntity.attrList.get(k).title;
            String sku_value = skuEntity.attrList.get(k).value;
            for (int i = 0; i < attrList.size(); i++) {
                if (attrList.get(i).title.equals(sku_title)) {
                    for (int j = 0; j < attrList.get(i).attiesList.size(); j++) {
                        if (attrList.get(i).attiesList.get(j).name.equals(sku_value))
                            attrList.get(i).attiesList.get(j).isSelected = true;
                    }
                }
            }
        }
        // Turning the sku into attrEntity lets addCarOrBuy go straight to buy or cart without the
        // popup.
        changeObject(skuEntity);
        ((ProductFragmentNew) fragments[0]).setAttrName(skuEntity.attr, skuEntity.price);
    }

    /**
     * Copies the sku into a fresh ProductEntity with buy_count 1, so a direct buy or add-to-cart
     * uses one unit unless the popup changes it.
     */
    private void changeObject(ProductSkuEntity skuEntity) {
        attrEntity = new ProductEntity();
        attrEntity.id = skuEntity.id;
        attrEntity.pic = skuEntity.pic;
        attrEntity.price = skuEntity.price;
        attrEntity.title = skuEntity.title;
        attrEntity.current_count = skuEntity.number;
        attrEntity.current_count = skuEntity.number;
        attrEntity.buy_count = 1;
        attrEntity.attr = skuEntity.attr;
    }
}
