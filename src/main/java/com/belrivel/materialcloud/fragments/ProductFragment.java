/*
 * Shows one product's banner, name, price, monthly sales and web description inside a
 * PageContainer that switches between a top page and a bottom page. upDate fills the views from a
 * ProductEntity and keeps it, so the refresh callback and setAttrName can use it again later. Page
 * changes go both ways with the codes 0 (top) and 1 (bottom): the container reports them to the
 * ScrollPageListener, and selectedMode moves the container when asked. Tapping the attribute row
 * asks the hosting ProductDetailsActivity to open its attribute window.
 */
package com.belrivel.materialcloud.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.activity.ProductDetailsActivity;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.base.BaseFragment;
import com.belrivel.materialcloud.bean.ProductEntity;
import com.belrivel.materialcloud.utils.LocalImageHolderView;
import com.ysnows.page.PageBehavior;
import com.ysnows.page.PageContainer;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;

import java.text.DecimalFormat;

/**
 * 商品信息
 */
public class ProductFragment extends BaseFragment implements View.OnClickListener {


    @BoundView(R.id.fragment_goods_name_tv)
    TextView goods_name_tv;
    @BoundView(R.id.fragment_goods_price_tv)
    TextView goods_price_tv;
    @BoundView(R.id.fragment_goods_sale_tv)
    TextView goods_sale_tv;


    @BoundView(R.id.fragment_goods_atties_tv)
    TextView goods_atties_tv;
    /**
     * Its isClick flag goes with onClick, which reacts to this row's id.
     */
    @BoundView(isClick = true, value = R.id.fragment_goods_atties_ll)
    LinearLayout goods_atties_ll;

    @BoundView(R.id.fragment_goods_banner_cb)
    ConvenientBanner goods_banner_cb;

    @BoundView(R.id.fragment_goods_container)
    PageContainer goods_container;

    @BoundView(R.id.webview)
    WebView webview;

    /**
     * Must be set through setScrollPageListener before the user pages, because both container
     * callbacks call it directly.
     */
    private ScrollPageListener pageListener;
    /**
     * The last entity passed to upDate, read again by the refresh callback and by setAttrName for
     * its unit.
     */
    private ProductEntity productEntity;

    @Override
    protected int layoutId() {
        return R.layout.fragment_goods;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The settings go on here so that the later loadUrl in upDate runs with JavaScript, zoom
        // and overview layout already in place.
        initWebView();
        // Turns container page changes into the same 0/1 codes that selectedMode accepts.
        goods_container.setOnPageChanged(new PageBehavior.OnPageChanged() {
            @Override
            public void toTop() {
                pageListener.onScrollPage(0);
            }

            @Override
            public void toBottom() {
                pageListener.onScrollPage(1);
            }
        });

        setAppCallBack(new ProductCallBack());
    }

    /**
     * Refresh reruns upDate with the stored entity, so it can only redraw what an earlier upDate
     * supplied.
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
        // Narrow columns fit text blocks to the screen width and work with the wide viewport and
        // overview mode to show the page zoomed out to fit.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setLoadWithOverviewMode(true);  //自适应屏幕
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The cast assumes this fragment sits inside ProductDetailsActivity, which owns the
            // attribute window.
            case R.id.fragment_goods_atties_ll:
                ((ProductDetailsActivity) getActivity()).showAttiesWindow();
                break;
        }
    }

    /**
     * Shows the chosen attribute and reprices with the given price but the product's unit, so
     * upDate must have run first; for example, 12.5 with unit "m" gives "￥12.50/m".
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
     * 0 returns to the top page, and any other value goes to the bottom page.
     */
    public void selectedMode(int selected) {
        if (selected == 0) {
            goods_container.backToTop();
        } else {
            goods_container.scrollToBottom();
        }
    }

    public interface ScrollPageListener {
        void onScrollPage(int selected);
    }

    public void upDate(ProductEntity bean) {
        this.productEntity = bean;
        // Each banner page gets a new LocalImageHolderView for one item of beanList, the images
        // turn every 3000 ms and loop past the last one, and the two drawables are the unselected
        // and selected dots.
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
        // With no stored user id the price shows as "¥***"; otherwise it has two decimals and the
        // unit, so price 8 with unit "kg" gives "¥8.00/kg".
        if (TextUtils.isEmpty(BaseApplication.preferences.readUid())) {
            goods_price_tv.setText("¥***");
        } else {
            goods_price_tv.setText("¥" + df.format(bean.price) + "/" + bean.unit);
        }
        goods_sale_tv.setText("月销：" + bean.sales + "件");


        // The content field is loaded as a URL, not as inline HTML.
        webview.loadUrl(bean.content);
    }
}
