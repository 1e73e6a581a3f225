/*
 * Lists the user's messages in a paged RecyclerView with an empty-state view. MineMessagePost
 * fetches one page at a time, and its callback type tells a first-page load (1), which replaces
 * the list, from a next-page load (2), which appends to it. Each response also records total,
 * per_page and current_page for the paging check in onLoadMoreRequested. Tapping an item opens its
 * url in MyWebActivity. For an item whose state is "1", it first sends MessageReadPost, and that
 * request's success reloads page 1.
 */
package com.belrivel.materialcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.adapter.MessageCenterAdapter;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.MessageEntity;
import com.belrivel.materialcloud.conn.MessageReadPost;
import com.belrivel.materialcloud.conn.MineMessagePost;
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心
 */
public class MessageCenterActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
    @BoundView(R.id.message_center_rv)
    RecyclerView message_center_rv;

    /**
     * Passed to the adapter and changed only in the load callback. Item clicks index into it by
     * adapter position.
     */
    private List<MessageEntity.MessageBean> list = new ArrayList<>();

    private MessageCenterAdapter centerAdapter;

    /**
     * Paging state from the last response. All three are zero until the first load returns.
     */
    private int per_page;
    private int current_page;
    private int total;


    private MineMessagePost messagePost = new MineMessagePost(new AsyCallBack<MessageEntity>() {
        @Override
        public void onSuccess(String toast, int type, MessageEntity messageEntity) throws Exception {

            // Any type other than 2 counts as a fresh load and drops the old items before the new
            // page is added.
            if (type != 2) {
                list.clear();
            }

            total = messageEntity.total;
            per_page = messageEntity.per_page;
            current_page = messageEntity.current_page;

            list.addAll(messageEntity.list);
            centerAdapter.notifyDataSetChanged();

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Resets the load-more footer so that another page can be requested.
            centerAdapter.loadMoreComplete();
            centerAdapter.setEnableLoadMore(true);
        }
    });

    private MessageReadPost readPost = new MessageReadPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            // Reloads the list from its first page so the read state matches the server.
            netWork(1, 1, false);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });


    @Override
    public int layoutId() {
        return R.layout.activity_message_center;
    }


    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        FullSceenUtil.setStatusColor(this, R.color.red_d80d01);
        setToolbarBackground(getResources().getColor(R.color.red_d80d01), false);
        setToolbarRight("消息", "", getResources().getColor(R.color.white), null);

        message_center_rv.setLayoutManager(new LinearLayoutManager(this));

        // The adapter must exist before netWork is first called, because the response callback
        // calls notifyDataSetChanged on it.
        centerAdapter = new MessageCenterAdapter(list);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_message_center, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) emptyView);
        centerAdapter.setEmptyView(emptyView);

        centerAdapter.setOnLoadMoreListener(this, message_center_rv);
        centerAdapter.setOnItemClickListener(this);
        message_center_rv.setAdapter(centerAdapter);

        // First load: page 1 with type 1, so the list is replaced.
        netWork(1, 1, true);

    }

    public void netWork(int page, int type, boolean isShow) {
        // The user id is read from preferences on every request.
        messagePost.user_id = BaseApplication.preferences.readUid();
        messagePost.page = page;
        messagePost.execute(this, type, isShow);
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onLoadMoreRequested() {
        message_center_rv.setEnabled(false);
        // Worked example with per_page 10 and total 25. At 7 items, paging ends with
        // loadMoreEnd(true). At 10 or 20 items, page current_page + 1 is requested as type 2. At
        // 25 items, paging ends with loadMoreEnd(false).
        if (centerAdapter.getData().size() < per_page) {
            centerAdapter.loadMoreEnd(true);
        } else {
            if (centerAdapter.getData().size() < total) {
                netWork(current_page + 1, 2, false);
            } else {
                centerAdapter.loadMoreEnd(false);
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // state is compared as the string "1". Only such items send the read request; all items
        // open the detail screen.
        if (list.get(position).state.equals("1")) {
            readPost.message_id = list.get(position).id;
            readPost.execute(this, 1, false);
        }

        // The detail screen opens at once, without waiting for the read request to finish.
        Intent intent = new Intent(this, MyWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("web_title", "消息详情");
        bundle.putString("web_url", list.get(position).url);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Same call as the first load, so a refresh clears the list and refills it from page 1.
        netWork(1, 1, true);
    }
}
