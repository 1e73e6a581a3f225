/*
 * Shows feedback categories fetched from the server in a four-column grid, lets the user pick one,
 * and submits the typed text with that category's id. MineFeedBackPost runs once at the end of
 * initLayoutView, and its result is appended to list, which the adapter displays. Tapping a cell
 * marks it through setSelectItem. The toolbar submit action reads selectedData() and the trimmed
 * text into SubmitFeedBackPost. A successful submit shows the returned string and closes the
 * screen.
 */
package com.belrivel.materialcloud.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.adapter.ProblemFeedbackAdapter;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.MineFeedBackEntity;
import com.belrivel.materialcloud.conn.MineFeedBackPost;
import com.belrivel.materialcloud.conn.SubmitFeedBackPost;
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * @ Description:问题反馈
 */

public class ProblemFeedbackActivity extends BaseActivity {

    @BoundView(R.id.feedback_type_rv)
    RecyclerView feedback_type_rv;
    @BoundView(R.id.feedback_content_et)
    EditText feedback_content_et;

    private ProblemFeedbackAdapter feedbackAdapter;
    private List<MineFeedBackEntity> list = new ArrayList<>();

    private MineFeedBackPost backPost = new MineFeedBackPost(new AsyCallBack<List<MineFeedBackEntity>>() {
        @Override
        public void onSuccess(String toast, int type, List<MineFeedBackEntity> mineFeedBackEntities) throws Exception {
            // Appends rather than replaces, so running backPost a second time would show every
            // category twice.
            list.addAll(mineFeedBackEntities);
            feedbackAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    private SubmitFeedBackPost submitbackPost = new SubmitFeedBackPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            // Shows the response body s, whereas onFail shows the toast argument.
            UtilToast.show(s);
            finish();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    public int layoutId() {
        return R.layout.activity_problem_feedback;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        FullSceenUtil.setStatusColor(this, R.color.white);
        setToolbarBackground(getResources().getColor(R.color.white), true);
        setToolbarRight(getString(R.string.feedback), getString(R.string.submit), getResources().getColor(R.color.black), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The category is checked before the text. The text is trimmed, so input made only
                // of whitespace counts as empty.
                if (feedbackAdapter.selectedData() == null) {
                    UtilToast.show("请选择意见类型");
                } else {
                    String feedback_content = feedback_content_et.getText().toString().trim();
                    if (TextUtils.isEmpty(feedback_content)) {
                        UtilToast.show("请填写意见");
                    } else {
                        submitbackPost.user_id = BaseApplication.preferences.readUid();
                        submitbackPost.content = feedback_content;
                        submitbackPost.type_id = feedbackAdapter.selectedData().id;
                        submitbackPost.execute(ProblemFeedbackActivity.this);
                    }
                }
            }
        });
        feedback_type_rv.setLayoutManager(new GridLayoutManager(this, 4));
        // The adapter holds list by reference, so categories added later by backPost appear after
        // notifyDataSetChanged.
        feedbackAdapter = new ProblemFeedbackAdapter(list);
        feedback_type_rv.setAdapter(feedbackAdapter);

        feedbackAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                feedbackAdapter.setSelectItem(position);
            }
        });


        // Runs after feedbackAdapter is assigned, because the success callback calls
        // feedbackAdapter.notifyDataSetChanged().
        backPost.execute(ProblemFeedbackActivity.this);
    }

    @Override
    public void onClick(View view) {

    }
}
