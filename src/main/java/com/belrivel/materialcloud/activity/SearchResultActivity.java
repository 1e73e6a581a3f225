/*
 * Lets the user type a city name, sends it through SearchResultPost when the keyboard's search
 * action fires, and lists the cities that come back. The post's success callback refills cityList,
 * which is the same list object the adapter was built with, and then notifies the adapter. Tapping
 * a row hands that row's city to the city-selection callbacks fetched for MainActivity,
 * WholesaleActivity and PartnerActivity, in that order, and finishes the activity.
 */
package com.belrivel.materialcloud.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.adapter.SearchResultAdapter;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.CitySeearchEntity;
import com.belrivel.materialcloud.conn.SearchResultPost;
import com.belrivel.materialcloud.utils.StatusBarUtil;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends BaseActivity {
    @BoundView(R.id.recycle_view)
    private RecyclerView recycle_view;
    @BoundView(R.id.search_content_et)
    private EditText search_content_et;
    private SearchResultAdapter searchResultAdapter;
    /**
     * The adapter holds this exact list instance, so results must be written into it in place with
     * clear/addAll; assigning a new list here would leave the adapter showing the old rows.
     */
    private List<CitySeearchEntity> cityList = new ArrayList<>();
    private String type;

    @Override
    public int layoutId() {
        return R.layout.activity_search_result;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        StatusBarUtil.immersive(this, Color.BLACK, 0f);
        setToolbarBackground(getResources().getColor(R.color.white), true);
        setToolbarRight("城市选择", "", getResources().getColor(R.color.black), null);
        searchResultAdapter = new SearchResultAdapter(cityList);
        recycle_view.setLayoutManager(new LinearLayoutManager(this));
        recycle_view.setAdapter(searchResultAdapter);
        search_content_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. For it the method returns true whether or
                // not a request was sent; for any other action it returns false, so the editor's
                // default handling still runs.
                boolean isSearch=false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    // Whitespace counts as empty: "   " trims to "" and shows the toast instead of
                    // sending a request.
                    if (!TextUtils.isEmpty(search_content_et.getText().toString().trim())){
                        // The one shared post object gets the new city each time, so every search
                        // overwrites the previous query before execute.
                        searchResultPost.city= search_content_et.getText().toString().trim();
                        searchResultPost.execute(true);
                    }else{
                        UtilToast.show("搜索内容不能为空");
                    }
                    isSearch=true;
                }
                return isSearch;
            }
        });
        searchResultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The three blocks are independent. If looking up or calling one callback throws,
                // the stack trace is printed and the next block still runs, so the chosen city
                // reaches every callback whose lookup and call succeed.
                try {
                    MainActivity.NavigationCallBack callBack = BaseApplication.INSTANCE.getAppCallBack(MainActivity.class);
                    callBack.onSelectCity(cityList.get(position).city);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    WholesaleActivity.CallBack callBack = BaseApplication.INSTANCE.getAppCallBack(WholesaleActivity.class);
                    callBack.onSelectCity(cityList.get(position).city);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    PartnerActivity.CallBack callBack = BaseApplication.INSTANCE.getAppCallBack(PartnerActivity.class);
                    callBack.onSelectCity(cityList.get(position).city);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The field initializer runs when the activity is constructed, so the post exists before the
     * search listener can use it. Its success callback touches the adapter, but that only happens
     * after a search, which is after initLayoutView.
     */
    private SearchResultPost searchResultPost = new SearchResultPost(new AsyCallBack<List<CitySeearchEntity>>() {
        @Override
        public void onSuccess(String toast, int type, List<CitySeearchEntity> citySeearchEntities) throws Exception {
            // Results replace the list rather than extend it. A search with 3 hits that follows
            // one with 5 leaves 3 rows.
            cityList.clear();
            cityList.addAll(citySeearchEntities);
            searchResultAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
        }
    });


    /**
     * 启动Activity
     *
     * @param context
     */
    public static void StartActivity(Context context, String type) {
        // The caller's type travels under the "type" extra.
        context.startActivity(new Intent(context, SearchResultActivity.class).putExtra("type", type));
    }
}
