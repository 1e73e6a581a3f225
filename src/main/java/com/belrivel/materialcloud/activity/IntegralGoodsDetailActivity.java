/*
 * Shows one points-exchange product. onCreate reads the product id from the launching intent, sets
 * up the WebView and starts an IntegralGoodsDetailPost request for that id. When the request
 * succeeds, the callback fills the image banner, title and price and loads the returned url into
 * the WebView; on failure it only shows the server's toast. Tapping the rl_shop area passes the
 * same id on to IntegralGoodsOrderActivity. Other screens open this one through StartActivity,
 * which stores the id under the "id" extra that onCreate reads back.
 */
package com.belrivel.materialcloud.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.bean.IntegralGoodsDetailEntity;
import com.belrivel.materialcloud.conn.IntegralGoodsDetailPost;
import com.belrivel.materialcloud.utils.LocalImageHolderView;
import com.belrivel.materialcloud.utils.StatusBarUtil;
import com.fenrilio.helper.bound.BoundClick;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

/**
 * 兑换
 * 商品详情
 */

public class IntegralGoodsDetailActivity extends BaseActivity {

    @BoundView(R.id.goods_banner_cb)
    private ConvenientBanner goods_banner_cb;
    @BoundView(R.id.tv_goods_name)
    private TextView tv_goods_name;
    @BoundView(R.id.tv_goods_price)
    private TextView tv_goods_price;
    @BoundView(R.id.wb_goods_detail)
    private WebView wb_goods_detail;
    @BoundView(R.id.rl_shop)
    private RelativeLayout rl_shop;
    /**
     * Product id from the "id" extra, kept so the order screen gets the same product the detail
     * request used.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_goods_detail);
        StatusBarUtil.immersive(this, Color.BLACK, 0.0f);
        setToolbarBackground(getResources().getColor(R.color.white), true);
        setToolbarRight("商品详情", "", getResources().getColor(R.color.black_000000), null);
        // Read before the request starts so that a tap on rl_shop has an id; it is null if the
        // caller did not supply the extra.
        id = getIntent().getStringExtra("id");
        // Configured before execute so the WebView settings are in place by the time onSuccess
        // calls loadUrl.
        initWebView();
        integralGoodsDetailPost.id = getIntent().getStringExtra("id");
        integralGoodsDetailPost.execute(true);
    }

    /**
     * 配置webview
     */
    private void initWebView() {
        WebSettings webSettings = wb_goods_detail.getSettings();
        wb_goods_detail.requestFocusFromTouch();
        //设置WebView属性，运行执行js脚本
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        wb_goods_detail.setWebChromeClient(new WebChromeClient());
        wb_goods_detail.setWebViewClient(new WebViewClient());
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // A wide viewport with overview mode scales the loaded page out to the screen width, and
        // the built-in zoom controls let the user enlarge it again.
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
    }


    /**
     * Created by the field initialiser, so it exists before onCreate sets its id and runs it; the
     * callback runs after the response and writes straight into the bound views.
     */
    private IntegralGoodsDetailPost integralGoodsDetailPost = new IntegralGoodsDetailPost(new AsyCallBack<IntegralGoodsDetailEntity>() {
        @Override
        public void onSuccess(String toast, int type, IntegralGoodsDetailEntity goodsDetail) throws Exception {
            // Each banner page is built by a LocalImageHolderView from the returned beanList, and
            // the banner turns every 3000 ms and loops back to the first page.
            goods_banner_cb.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
                @Override
                public LocalImageHolderView createHolder() {
                    return new LocalImageHolderView();
                }
            }, goodsDetail.beanList)
                    .setPageIndicator(new int[]{R.drawable.banner_no_sel_bg, R.drawable.banner_sel_bg})
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                    .startTurning(3000)
                    .setCanLoop(true);

            tv_goods_name.setText(goodsDetail.title);
            tv_goods_price.setText(goodsDetail.price);
            // The description is not rendered locally; the WebView fetches it from the returned
            // url.
            wb_goods_detail.loadUrl(goodsDetail.url);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    public int layoutId() {
        // The layout of this screen is set by setContentView in onCreate, and this returns 0.
        return 0;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
    }

    @Override
    @BoundClick({
            R.id.rl_shop
    })
    public void onClick(View v) {
        // Only rl_shop is bound to this handler, so any other id falls through with no action.
        switch (v.getId()) {
            case R.id.rl_shop:
                IntegralGoodsOrderActivity.StartActivity(this, id);
                break;
        }
    }

    /**
     * Entry point for other screens; the id passed here is what onCreate reads back from the "id"
     * extra.
     */
    public static void StartActivity(Context context, String id){
        context.startActivity(new Intent(context,IntegralGoodsDetailActivity.class).putExtra("id",id));
    }
}
