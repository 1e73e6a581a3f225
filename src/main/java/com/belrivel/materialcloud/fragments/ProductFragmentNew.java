/*
 * Shows the same product banner, name, price, sales and web description as ProductFragment, but
 * inside one ScrollView, so the top and bottom "pages" are derived from scroll position instead of
 * from a page container. upDate fills the views and keeps the entity for the refresh callback and
 * setAttrName. A scroll listener reports 0 at the very top and 1 once the view has scrolled past
 * 500 px, and selectedMode scrolls back to the top or down to the WebView when the host asks.
 * Tapping the attribute row asks ProductDetailsActivity to open its attribute window.
 */
package com.belrivel.materialcloud.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.activity.ProductDetailsActivity;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.base.BaseFragment;
import com.belrivel.materialcloud.bean.ProductEntity;
import com.belrivel.materialcloud.utils.LocalImageHolderView;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;

import java.text.DecimalFormat;

/**
 * 移动型商品信息
 */

public class ProductFragmentNew extends BaseFragment implements View.OnClickListener {
    @BoundView(R.id.fragment_goods_name_tv)
    TextView goods_name_tv;
    @BoundView(R.id.fragment_goods_price_tv)
    TextView goods_price_tv;
    @BoundView(R.id.fragment_goods_sale_tv)
    TextView goods_sale_tv;


    @BoundView(R.id.fragment_goods_atties_tv)
    TextView goods_atties_tv;
    @BoundView(isClick = true, value = R.id.fragment_goods_atties_ll)
    LinearLayout goods_atties_ll;

    @BoundView(R.id.fragment_goods_banner_cb)
    ConvenientBanner goods_banner_cb;

    /**
     * Holds both the product header and the WebView, so its scroll offset decides which section
     * counts as current.
     */
    @BoundView(R.id.fragment_scrollview)
    ScrollView fragment_scrollview;

    @BoundView(R.id.webview)
    WebView webview;
    @BoundView(R.id.ll_top)
    LinearLayout ll_top;


    /**
     * Must be set before the user scrolls, since the scroll listener calls it directly.
     */
    private ScrollPageListener pageListener;
    /**
     * Set by upDate; the refresh callback and setAttrName read it.
     */
    private ProductEntity productEntity;

    @Override
    protected int layoutId() {
        return R.layout.fragment_goods_new;
    }


    @SuppressLint("NewApi")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The WebView is set up before any upDate loads the description URL into it.
        initWebView();
        setAppCallBack(new ProductCallBack());

        //需要api在23以上版本，
        fragment_scrollview.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                Log.e("ss", "" + scrollY);
                // Only an offset of exactly 0 counts as the top; for example, scrollY 300 reports
                // nothing, 0 reports 0, and 501 reports 1.
                if (scrollY == 0) {
                    pageListener.onScrollPage(0);
                }
                // This fires on every scroll event past 500 px, so the listener can get 1 many
                // times during one swipe.
                if (scrollY > 500) {
                    pageListener.onScrollPage(1);
                }

            }
        });

    }

    /**
     * Refresh reruns upDate with the stored entity and shows only what an earlier upDate provided.
     */
    public class ProductCallBack implements AppCallBack {

        public void onRefresh() {
            upDate(productEntity);
        }
    }

    private void initWebView() {
        WebSettings mWebSettings = webview.getSettings();
        webview.requestFocusFromTouch();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setLoadsImagesAutomatically(true);
        webview.setWebChromeClient(new WebChromeClient());
        webview.setWebViewClient(new WebViewClient());
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);          //支持缩放，默认为true。是下面那个的前提。
        webSettings.setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setUseWideViewPort(true);      //扩大比例的缩放
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setLoadWithOverviewMode(true);  //自适应屏幕
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The cast needs the host to be ProductDetailsActivity, which owns the attribute
            // window.
            case R.id.fragment_goods_atties_ll:
                ((ProductDetailsActivity) getActivity()).showAttiesWindow();
                break;
        }
    }

    /**
     * Shows the picked attribute and reprices it with the stored product's unit; 3 with unit "pc"
     * gives "￥3.00/pc".
     */
    public void setAttrName(String attrName, double price) {
        goods_atties_tv.setText(attrName);
        DecimalFormat df = new DecimalFormat("0.00");
        goods_price_tv.setText("￥" + df.format(price) + "/" + productEntity.unit);
    }

    public void setScrollPageListener(ScrollPageListener pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * 0 scrolls smoothly to the top; any other value jumps at once so the WebView's top edge sits
     * at the top of the ScrollView.
     */
    public void selectedMode(int selected) {
        if (selected == 0) {
            fragment_scrollview.smoothScrollTo(0, 0);
        } else {
            fragment_scrollview.scrollTo(0, webview.getTop());
        }
    }

    public interface ScrollPageListener {
        void onScrollPage(int selected);
    }

    public void upDate(ProductEntity bean) {
        this.productEntity = bean;
        // Each banner item gets a new LocalImageHolderView; the pages turn every 3000 ms, loop,
        // and use the two drawables as unselected and selected dots.
        goods_banner_cb.setPages(
                new CBViewHolderCreator<LocalImageHolderView>() {
                    @Override
                    public LocalImageHolderView createHolder() {
                        return new LocalImageHolderView();
                    }
                }, bean.beanList)
                .setPageIndicator(new int[]{R.drawable.banner_no_sel_bg, R.drawable.banner_sel_bg})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .startTurning(3000)
                .setCanLoop(true);


        goods_name_tv.setText(bean.title);

        DecimalFormat df = new DecimalFormat("0.00");
        // Without a stored user id the price is masked; otherwise 20 with unit "m" shows as
        // "¥20.00/m".
        if (TextUtils.isEmpty(BaseApplication.preferences.readUid())) {
            goods_price_tv.setText("¥***");
        } else {
            goods_price_tv.setText("¥" + df.format(bean.price) + "/" + bean.unit);
        }
        goods_sale_tv.setText("月销：" + bean.sales + "件");


        // content is treated as a URL.
        webview.loadUrl(bean.content);
    }
}
