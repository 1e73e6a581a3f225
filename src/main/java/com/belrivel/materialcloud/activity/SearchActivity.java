/*
 * Search entry screen that shows the user's search history and the hot keywords as wrapping chip
 * lists, both loaded by SearchHotPost. The lists load in initLayoutView and again in each
 * onResume, so they also refresh when the user returns from the result screen. Tapping a chip, the
 * search button or the keyboard's search action goes through getHistory. getHistory hides the
 * keyboard and opens SearchDetailActivity with a "search_name" extra, which is the tapped keyword
 * or the typed text. The clear icon asks for confirmation, sends SearchCleanPost, and empties the
 * local history only after the server succeeds.
 */
package com.belrivel.materialcloud.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.adapter.SearchHistoryAdapter;
import com.belrivel.materialcloud.adapter.SearchHotAdapter;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.SearchEntity;
import com.belrivel.materialcloud.conn.SearchCleanPost;
import com.belrivel.materialcloud.conn.SearchHotPost;
import com.belrivel.materialcloud.dialog.TipDialog;
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.fenrilio.helper.bound.BoundClick;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * @DescriptionDes: 搜索Activity
 */
public class SearchActivity extends BaseActivity {
    @BoundView(R.id.base_toolbar)
    Toolbar base_toolbar;
    @BoundView(R.id.search_content_et)
    EditText search_content_et;
    @BoundView(R.id.search_history_rv)
    RecyclerView search_history_rv;
    @BoundView(R.id.search_hot_rv)
    RecyclerView search_hot_rv;

    private SearchHistoryAdapter historyAdapter;
    private SearchHotAdapter hotAdapter;
    /**
     * Each adapter holds the same list object it was built with; callbacks change these lists in
     * place and notify, so the references must not be replaced.
     */
    private List<String> historylist = new ArrayList<>();
    private List<String> hotList = new ArrayList<>();

    @Override
    public int layoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        base_toolbar.setBackgroundColor(getResources().getColor(R.color.red_d80d01));
        base_toolbar.setNavigationIcon(R.mipmap.back_white);
        FullSceenUtil.setStatusColor(this, R.color.red_d80d01);
        // Back navigation hides the keyboard before closing so it does not stay open over the
        // previous screen.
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

        /**
         * 流式布局
         */
        FlexboxLayoutManager manager = new FlexboxLayoutManager(this);
        // Chips flow left to right, aligned to the start, and wrap onto new lines when a row is
        // full.
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setJustifyContent(JustifyContent.FLEX_START);
        manager.setFlexWrap(FlexWrap.WRAP);

        search_hot_rv.setLayoutManager(manager);
        hotAdapter = new SearchHotAdapter(hotList);
        hotAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A non-empty keyword makes getHistory search for the chip's text instead of the
                // typed text.
                getHistory(hotList.get(position));
            }
        });
        search_hot_rv.setAdapter(hotAdapter);

        search_hot_rv.setLayoutManager(manager);
        historyAdapter = new SearchHistoryAdapter(historylist);
        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                getHistory(historylist.get(position));
            }
        });

        // A second manager is created because a LayoutManager can belong to only one RecyclerView.
        FlexboxLayoutManager history_manager = new FlexboxLayoutManager(this);
        history_manager.setFlexDirection(FlexDirection.ROW);
        history_manager.setJustifyContent(JustifyContent.FLEX_START);
        history_manager.setFlexWrap(FlexWrap.WRAP);
        search_history_rv.setLayoutManager(history_manager);
        search_history_rv.setAdapter(historyAdapter);

        /*绑定输入框监听*/
        search_content_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action is handled; returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // An empty keyword tells getHistory to use the typed text.
                    getHistory("");
                    return true;
                }
                return false;
            }
        });
        /*获取搜索*/
        searchPost.user_id = BaseApplication.preferences.readUid();
        searchPost.execute(this);

    }

    @BoundClick({R.id.search_action_tv, R.id.search_clearhistory_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_action_tv:/*搜索*/
                getHistory("");
                break;
            case R.id.search_clearhistory_iv:/*删除历史记录*/
                // The confirmation dialog appears only when there is history to delete.
                if (historylist.size()>0){
                    new TipDialog(this,"是否删除历史记录？"){
                        @Override
                        protected void onConfirm() {
                            cleanPost.user_id = BaseApplication.preferences.readUid();
                            cleanPost.execute(this);
                        }
                    }.show();
                }
                break;
        }
    }

    /**
     * Hides the keyboard, then opens the result screen for the given keyword or the typed text.
     */
    private void getHistory(String keyword) {
        /*收起键盘*/
        InputMethodManager imm = (InputMethodManager) search_content_et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(search_content_et.getApplicationWindowToken(), 0);
        }

        /*点击搜索或历史记录*/
        Intent intent = new Intent(this, SearchDetailActivity.class);
        // With an empty keyword, the trimmed input is sent even if it is itself empty; a tapped
        // chip "abc" is sent as "abc".
        if (TextUtils.isEmpty(keyword)) {
            String search_content = search_content_et.getText().toString().trim();
            intent.putExtra("search_name", search_content);
        } else {
            intent.putExtra("search_name", keyword);
        }
        startActivity(intent);
    }

    /**
     * Loads the user's history and hot keywords for the current uid.
     */
    private SearchHotPost searchPost = new SearchHotPost(new AsyCallBack<SearchEntity>() {
        @Override
        public void onSuccess(String toast, int type, SearchEntity searchEntity) throws Exception {
            // Both lists are cleared before refilling, so repeated loads from onResume replace the
            // content rather than append to it.
            historylist.clear();
            hotList.clear();
            historylist.addAll(searchEntity.history_search);
            hotList.addAll(searchEntity.hot_search);
            historyAdapter.notifyDataSetChanged();
            hotAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    /*清除搜索历史*/
    private SearchCleanPost cleanPost = new SearchCleanPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String data) throws Exception {
            // Local history is cleared only after the server confirms the deletion.
            historylist.clear();
            historyAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onResume() {
        super.onResume();
        /*获取搜索*/
        searchPost.user_id = BaseApplication.preferences.readUid();
        searchPost.execute(this);
    }
}
