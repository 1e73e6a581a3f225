/*
 * Shows search results for one keyword in two swipeable tabs, "商品" and "品牌", each backed by its
 * own fragment. The keyword arrives in the "search_name" extra and is copied into the search box.
 * sendFragment gives both fragments the keyword as arguments and calls connectNetwork on each. A
 * new search from the button or the keyboard action sends the trimmed box text through the same
 * path. When the activity is recreated, both fragments are taken back from the FragmentManager by
 * the pager's tags.
 */
package com.belrivel.materialcloud.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.fragments.SearchGoodFragment;
import com.belrivel.materialcloud.fragments.SearchShopFragment;
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.belrivel.materialcloud.utils.TabLayoutIndicator;
import com.fenrilio.helper.bound.BoundClick;
import com.fenrilio.helper.bound.BoundView;

/**
 * @DescriptionDes: 搜索详情Activity
 */
public class SearchDetailActivity extends BaseActivity {
    @BoundView(R.id.base_toolbar)
    Toolbar base_toolbar;
    @BoundView(R.id.search_detail_tl)
    TabLayout search_detail_tl;
    @BoundView(R.id.search_detail_vp)
    ViewPager search_detail_vp;
    @BoundView(R.id.search_content_et)
    EditText search_content_et;

    /**
     * Titles are indexed by page position and must stay in the same order as the fragments array.
     */
    private String[] tabNames = {"商品", "品牌"};
    private SearchGoodFragment goodFragment;
    private SearchShopFragment shopFragment;
    private Fragment[] fragments;

    @Override
    public int layoutId() {
        return R.layout.activity_search_detail;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        FullSceenUtil.setStatusColor(this,R.color.white);
        base_toolbar.setBackgroundColor(getResources().getColor(R.color.red_d80d01));
        FullSceenUtil.setStatusColor(this, R.color.red_d80d01);
        base_toolbar.setNavigationIcon(R.mipmap.back_white);
        base_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*收起键盘*/
                InputMethodManager imm = (InputMethodManager) search_content_et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(search_content_et.getApplicationWindowToken(), 0);
                }

                finish();
            }
        });

        for (String tab : tabNames) {
            search_detail_tl.addTab(search_detail_tl.newTab().setText(tab));
        }
        // Posted so the indicator is adjusted after the TabLayout has been laid out.
        search_detail_tl.post(new Runnable() {
            @Override
            public void run() {
                TabLayoutIndicator.setIndicator(search_detail_tl, 50, 50);
            }
        });

        goodFragment = new SearchGoodFragment();
        shopFragment = new SearchShopFragment();
        if (savedInstanceState != null) {//重建时 pager 用恢复的页面
            // FragmentPagerAdapter tags its fragments as "android:switcher:<pager id>:<position>",
            // so position 0 is the goods fragment and position 1 is the shop fragment.
            goodFragment = (SearchGoodFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.search_detail_vp + ":0");
            shopFragment = (SearchShopFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.search_detail_vp + ":1");
        }

        String content = getIntent().getStringExtra("search_name");
        search_content_et.setText(content);

        // The keyword is handed over before the pager adapter is set, so arguments exist before
        // the pager attaches the fragments.
        sendFragment(content);

        // Order matches tabNames and the ":0" and ":1" tags used for restoring.
        fragments = new Fragment[]{goodFragment, shopFragment};
        search_detail_vp.setAdapter(new SearchViewPagerAdapter(getSupportFragmentManager()));
        // Rebuilds the tabs from the adapter's page titles, which are the tabNames entries.
        search_detail_tl.setupWithViewPager(search_detail_vp);

        search_content_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getHistory();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Reads the outer fragments and tabNames arrays; getItem is asked only for positions whose
     * fragment the FragmentManager does not already hold.
     */
    public class SearchViewPagerAdapter extends FragmentPagerAdapter {

        public SearchViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments[i];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabNames[position];
        }
    }


    /**
     * Both fragments receive the same Bundle, and each is told to load again on every call.
     */
    private void sendFragment(String content) {
        Bundle bundle = new Bundle();
        bundle.putString("search_name", content);
        goodFragment.setArguments(bundle);
        shopFragment.setArguments(bundle);
        goodFragment.connectNetwork();
        shopFragment.connectNetwork();
    }

    /**
     * Only the search button is bound; it runs the same search as the keyboard action.
     */
    @BoundClick({R.id.search_action_tv})
    public void onClick(View view) {
        getHistory();
    }

    private void getHistory() {
        /*收起键盘*/
        InputMethodManager imm = (InputMethodManager) search_content_et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(search_content_et.getApplicationWindowToken(), 0);
        }

        // The trimmed text is sent even if empty, so an empty box still triggers both fragments to
        // load.
        String search_content = search_content_et.getText().toString().trim();
        sendFragment(search_content);
    }
}
