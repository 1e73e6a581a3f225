/*
 * Shows the user's browsing history in one unpaged list and opens ProductDetailsActivity when a
 * goods entry is tapped. The history is fetched once in initLayoutView with MineBrowsePost for the
 * uid from BaseApplication.preferences. Each response replaces entityList as a whole. Entries of
 * any other item type do nothing on tap.
 */
package com.belrivel.materialcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.adapter.BrowseAdapter;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.BrowseEntity;
import com.belrivel.materialcloud.conn.MineBrowsePost;
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

//浏览记录列表
public class BrowseListActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    @BoundView(R.id.browselist_rv)
    RecyclerView browselist_rv;
    private BrowseAdapter browseAdapter;

    @Override
    public int layoutId() {
        return R.layout.activity_browselist;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        FullSceenUtil.setStatusColor(this, R.color.red_d80d01);
        setToolbarBackground(getResources().getColor(R.color.red_d80d01), false);
        setToolbarRight("浏览记录", "", getResources().getColor(R.color.white), null);
        browselist_rv.setLayoutManager(new LinearLayoutManager(this));
        browseAdapter = new BrowseAdapter(entityList);
        browselist_rv.setAdapter(browseAdapter);
        browseAdapter.setOnItemClickListener(this);
        // The whole history comes from this single request; the screen has no paging or refresh
        // gesture.
        browsePost.user_id = BaseApplication.preferences.readUid();
        browsePost.execute(this);
    }

    private List<BrowseEntity> entityList = new ArrayList<>();
    private MineBrowsePost browsePost = new MineBrowsePost(new AsyCallBack<List<BrowseEntity>>() {

        @Override
        public void onSuccess(String toast, int type, List<BrowseEntity> browseEntities) throws Exception {
            // Clearing first means a repeated response replaces the rows instead of duplicating
            // them.
            entityList.clear();
            entityList.addAll(browseEntities);
            browseAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only entries of type BROWSE_GOODS open the details screen, with product_id sent under
        // good_id; taps on any other type are ignored.
        if (entityList.get(position).getItemType() == BrowseEntity.BROWSE_GOODS) {
            Intent intent = new Intent();
            intent.putExtra("good_id", entityList.get(position).product_id);
            intent.setClass(this, ProductDetailsActivity.class);
            startActivity(intent);
        }
    }
}
