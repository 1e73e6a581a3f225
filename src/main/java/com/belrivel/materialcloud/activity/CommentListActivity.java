/*
 * Lists the products of one order, given by the "order_id" intent extra, so each product can be
 * reviewed. Clicking a child view in a row opens PostCommentActivity for that order and product.
 * publishPost fetches the list once in initLayoutView and again when CommentCallBack's onReFresh
 * runs. Each successful response replaces the whole list.
 */
package com.belrivel.materialcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.adapter.CommentListAdapter;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.bean.CommentProductEntity;
import com.belrivel.materialcloud.conn.CommentPublishPost;
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class CommentListActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener {

    @BoundView(R.id.comment_list_rv)
    RecyclerView comment_list_rv;

    private CommentListAdapter adapter;
    private String order_id;
    private List<CommentProductEntity> list = new ArrayList<>();

    private CommentPublishPost publishPost = new CommentPublishPost(new AsyCallBack<List<CommentProductEntity>>() {
        @Override
        public void onSuccess(String toast, int type, List<CommentProductEntity> commentProductEntities) throws Exception {
            // This request has no paging, so every response replaces the list outright instead of
            // appending to it.
            list.clear();
            list.addAll(commentProductEntities);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    public int layoutId() {
        return R.layout.activity_comment_list;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        FullSceenUtil.setStatusColor(this, R.color.white);
        setToolbarBackground(getResources().getColor(R.color.white), true);
        setToolbarRight("发表评价", "", getResources().getColor(R.color.black_333), null);
        comment_list_rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommentListAdapter(list);
        comment_list_rv.setAdapter(adapter);
        // The review screen opens on item-child clicks only. No whole-row click listener is set.
        adapter.setOnItemChildClickListener(this);

        order_id = getIntent().getStringExtra("order_id");

        publishPost.order_id = order_id;
        publishPost.execute(this);

        // Registers CommentCallBack with BaseActivity through setAppCallBack. When its onReFresh
        // is invoked, the same order is reloaded.
        setAppCallBack(new CommentCallBack());
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent();
        intent.setClass(this, PostCommentActivity.class);
        intent.putExtra("order_id", order_id);
        // position indexes list, which backs the adapter, so the product id matches the clicked
        // row.
        intent.putExtra("good_id", list.get(position).id);
        startActivity(intent);
    }

    /**
     * Reload hook. Like every other call site of publishPost, it sets order_id on the shared
     * request before executing.
     */
    public class CommentCallBack implements AppCallBack {

        public void onReFresh() {
            publishPost.order_id = order_id;
            publishPost.execute(this);
        }
    }
}
