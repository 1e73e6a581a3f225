/*
 * Shows a web page in a WebView under a white toolbar whose back icon finishes the screen. The
 * caller must supply the web_title and web_url string extras. The title goes into the toolbar
 * text, and the address is loaded once in onCreate.
 */
package com.belrivel.materialcloud.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.utils.FullSceenUtil;

/**
 * Android跳转webview H5页面
 * 参数：string web_title   web_url
 */

public class MyWebActivity extends Activity {
    Toolbar base_toolbar;
    TextView base_title_tv;
    WebView my_web_wv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_web);

        base_toolbar = findViewById(R.id.base_toolbar);
        my_web_wv = findViewById(R.id.my_web_wv);
        base_title_tv = findViewById(R.id.base_title_tv);
        FullSceenUtil.setStatusColor(this, R.color.white);
        base_toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        base_toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.back_black));
        base_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        base_title_tv.setText(getIntent().getExtras().getString("web_title"));
        base_title_tv.setTextColor(getResources().getColor(R.color.black));

        WebSettings webSettings = my_web_wv.getSettings();
        // Requests focus on touch so input fields in the page can take keyboard input.
        my_web_wv.requestFocusFromTouch();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // The wide viewport together with overview mode lays the page out at its own width, then
        // zooms out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true); //支持js
        webSettings.setLoadsImagesAutomatically(true);
        my_web_wv.setWebChromeClient(new WebChromeClient());
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to another app.
        my_web_wv.setWebViewClient(new WebViewClient());
        my_web_wv.loadUrl(getIntent().getExtras().getString("web_url"));
    }
}
