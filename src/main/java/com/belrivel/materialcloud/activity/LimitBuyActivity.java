/*
 * Shows a flash-sale screen. One request loads a banner image and a list of time slots, and each
 * slot carries its own product list. The time-slot adapter and the goods adapter hold the
 * activity's list and productList objects, so every change is made in place on those lists and
 * then the matching adapter is notified. Tapping a slot moves the select flag and swaps in that
 * slot's products. Tapping a product opens the detail screen, with extras that depend on whether
 * its sale has started. LimitBuyCallBack is registered so that the login screen can rerun the
 * request after a login.
 */
package com.belrivel.materialcloud.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.adapter.LimitGoodsAdapter;
import com.belrivel.materialcloud.adapter.LimitTimeAdapter;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.LimitBuyEntity;
import com.belrivel.materialcloud.bean.LimitBuyImgEntity;
import com.belrivel.materialcloud.bean.LimitBuyProductEntity;
import com.belrivel.materialcloud.conn.LimitBuyIndextPost;
import com.belrivel.materialcloud.dialog.ShareDialog;
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.belrivel.materialcloud.utils.GlideBindAdapter;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * @function : 限时购
 */
public class LimitBuyActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.base_toolbar)
    Toolbar base_toolbar;
    @BoundView(isClick = true, value = R.id.base_toolbar_right_iv)
    ImageView base_toolbar_right_iv;
    @BoundView(R.id.limit_buy_iv)
    ImageView limit_buy_iv;
    @BoundView(R.id.limit_buy_time_rv)
    RecyclerView limit_buy_time_rv;
    @BoundView(R.id.limit_buy_goo_rv)
    RecyclerView limit_buy_goo_rv;
    @BoundView(R.id.rl_no_data)
    RelativeLayout rl_no_data;
    @BoundView(R.id.ll_top)
    LinearLayout ll_top;
    private LimitTimeAdapter timeAdapter;
    private LimitGoodsAdapter goodsAdapter;
    private Bitmap mBitmap;
    /**
     * Time slots shown by timeAdapter. The select flag on each entry marks the slot whose products
     * fill the lower list.
     */
    private List<LimitBuyEntity> list = new ArrayList<>();
    /**
     * Products of the selected slot. It is cleared and refilled rather than reassigned, because
     * goodsAdapter was built on this same list object and would not see a new one.
     */
    private List<LimitBuyProductEntity> productList = new ArrayList<>();
    /**
     * Completion handler for the page request. It sets the visible areas, fills the slot list,
     * loads the banner and then fills the goods list from whichever slot is marked selected.
     */
    private LimitBuyIndextPost indextPost = new LimitBuyIndextPost(new AsyCallBack<LimitBuyImgEntity>() {
        @Override
        public void onSuccess(String toast, int type, LimitBuyImgEntity buyImgEntity) throws Exception {

            // An empty slot list hides the top area and the share button and shows the no-data
            // view. Any non-empty list reverses all three.
            if(buyImgEntity == null || buyImgEntity.buylist.size() <= 0){
                ll_top.setVisibility(View.GONE);
                base_toolbar_right_iv.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.VISIBLE);
            }else {
                ll_top.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                base_toolbar_right_iv.setVisibility(View.VISIBLE);
            }

            // A type of 2 appends the new slots to those already held. Any other type replaces
            // them.
            if (type != 2) {
                list.clear();
            }
            list.addAll(buyImgEntity.buylist);
            // The banner address is the site root with picurl appended. The placeholder banner
            // shows until the image loads.
            GlideBindAdapter.loadRectResImage(limit_buy_iv, R.mipmap.placeholder_banner, "http://www.materialcloud.example/" + buyImgEntity.picurl);

            //时间
            timeAdapter.notifyDataSetChanged();

            // Every slot with its select flag set refills productList, so if several are flagged,
            // the last one wins. If none is flagged, productList and the goods list keep their
            // previous contents.
            for (LimitBuyEntity entity : list) {
                if (entity.select) {
                    productList.clear();
                    productList.addAll(entity.list);
                    goodsAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    public int layoutId() {
        return R.layout.activity_limit_buy;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        FullSceenUtil.setStatusColor(this, R.color.red_d80d01);

        base_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The time slots scroll in a single horizontal row.
        limit_buy_time_rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        timeAdapter = new LimitTimeAdapter(LimitBuyActivity.this, list);
        timeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // All flags are cleared before the tapped one is set, so exactly one slot is
                // marked afterwards. The position indexes list directly, because the adapter shows
                // that list in order.
                for (LimitBuyEntity buyEntity : list) {
                    buyEntity.select = false;
                }
                list.get(position).select = true;
                productList.clear();
                productList.addAll(list.get(position).list);
                // Both adapters are notified: the slot row so the changed flags reach its views,
                // and the goods list because productList now holds another slot's products.
                timeAdapter.notifyDataSetChanged();
                goodsAdapter.notifyDataSetChanged();
            }
        });
        limit_buy_time_rv.setAdapter(timeAdapter);

        limit_buy_goo_rv.setLayoutManager(new LinearLayoutManager(this));
        goodsAdapter = new LimitGoodsAdapter(LimitBuyActivity.this, productList);
        goodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                intent.setClass(LimitBuyActivity.this, ProductDetailsActivity.class);
                // A product whose sale has started sends sku_id plus its own id as limit_id.
                // Otherwise its sku goes under limit_select_sku_id and no limit_id is sent.
                // good_id is sent in both cases.
                if (productList.get(position).isStartBuy) {
                    intent.putExtra("sku_id", productList.get(position).sku_id);
                    intent.putExtra("limit_id", productList.get(position).id);
                } else {
                    intent.putExtra("limit_select_sku_id", productList.get(position).sku_id);
                }
                intent.putExtra("good_id", productList.get(position).product_id);
                startActivity(intent);
            }
        });
        limit_buy_goo_rv.setAdapter(goodsAdapter);
        // Nested scrolling is turned off, so this list does not pass its scroll deltas to a
        // nested-scrolling parent.
        limit_buy_goo_rv.setNestedScrollingEnabled(false);

        // The stored location is copied onto the request before each send, here and in
        // LimitBuyCallBack.onRefresh.
        indextPost.city = BaseApplication.preferences.readLocation();
        indextPost.execute(this);

        // The launcher icon is decoded once here and reused as the image for every share dialog.
        mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        setAppCallBack(new LimitBuyCallBack());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_toolbar_right_iv://分享
                // Sharing passes "2", the launcher bitmap and a fixed page address to ShareDialog.
                new ShareDialog(LimitBuyActivity.this, "2", mBitmap, "http://www.materialcloud.example/index.php/home/limit_buy/index.html").show();
                break;

        }
    }

    /**
     * Lets other screens reload this page. It repeats the initial request using whatever location
     * is stored at that moment.
     */
    public class LimitBuyCallBack implements AppCallBack {
        public void onRefresh(){
            indextPost.city = BaseApplication.preferences.readLocation();
            indextPost.execute(this);
        }
    }
}
