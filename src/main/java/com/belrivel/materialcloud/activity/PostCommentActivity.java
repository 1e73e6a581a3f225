/*
 * Lets the user write a comment on an order item, attach up to three images through ImageSelector,
 * and send both with CommentSubmitPost. The picked paths live in lists, which the grid adapter
 * shows and which each picker result replaces. The toolbar "发表" action turns each path into a file
 * with PictureUtil.bitmapToPath, stamps the current time and runs the request. On success the
 * screen asks the comment-list and order-list screens, through getAppCallBack, to refresh, and it
 * closes only if the order-list refresh does not throw. The "good_id" intent extra is sent as
 * orderinfo_id.
 */
package com.belrivel.materialcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.adapter.PostCommentAdapter;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.conn.CommentSubmitPost;
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.belrivel.materialcloud.utils.GlideLoader;
import com.belrivel.materialcloud.utils.PictureUtil;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageSelector;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @ Description:发表评论
 */

public class PostCommentActivity extends BaseActivity implements PostCommentAdapter.SubmitOnclickListener, BaseQuickAdapter.OnItemClickListener {

    @BoundView(R.id.post_comment_et)
    EditText post_comment_et;
    @BoundView(R.id.post_comment_rv)
    RecyclerView post_comment_rv;
    private PostCommentAdapter commentAdapter;
    public static final String IMAGE_PATH = "/ImageSelector/Pictures";

    /**
     * Paths of the picked images, shared by reference with commentAdapter, so changing this list
     * and then calling notifyDataSetChanged redraws the grid.
     */
    private ArrayList<String> lists = new ArrayList<>();
    private String good_id;
    private List<File> files = new ArrayList<>();

    /**
     * One request object serves every tap; the click handler fills in its fields before each
     * execute.
     */
    private CommentSubmitPost submitPost = new CommentSubmitPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) {
            UtilToast.show(toast);
            try {
                // Each refresh sits in its own try, so an exception while getting or calling the
                // comment-list callback is only printed and the order-list refresh still runs.
                CommentListActivity.CommentCallBack callBack = getAppCallBack(CommentListActivity.class);
                callBack.onReFresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                MyOrderListActivity.OrderCallBack callBack = getAppCallBack(MyOrderListActivity.class);
                callBack.onRefresh();
                // finish() is inside this try, so if the order-list callback throws, the screen
                // stays open after the toast.
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    public int layoutId() {
        return R.layout.activity_post_comment;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        FullSceenUtil.setStatusColor(this, R.color.white);
        setToolbarBackground(getResources().getColor(R.color.white), true);
        setToolbarRight("发布评论", "发表", getResources().getColor(R.color.black), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPost.user_id = BaseApplication.preferences.readUid();
                submitPost.orderinfo_id = good_id;
                String content = post_comment_et.getText().toString();
                // Text or at least one image is required; with empty text and one image the
                // request goes out with content "".
                if (TextUtils.isEmpty(content) && lists.size() == 0) {
                    UtilToast.show("请填写评价内容");
                } else {
                    submitPost.content = post_comment_et.getText().toString();

                    // Cleared so that a second tap does not resend files converted on an earlier
                    // tap.
                    files.clear();
                    for (String path : lists) {
                        try {
                            // A path whose conversion throws IOException is skipped, so the
                            // request can carry fewer files than the grid shows.
                            files.add(new File(PictureUtil.bitmapToPath(path)));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    submitPost.picurl = files;
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // Uses 24-hour year-month-day hours:minutes:seconds in the device's default
                    // time zone.
                    submitPost.create_time = simpleDateFormat.format(new Date(System.currentTimeMillis()));
                    submitPost.execute(PostCommentActivity.this);
                }
            }
        });

        // Three columns, which match the picker's limit of three images.
        post_comment_rv.setLayoutManager(new GridLayoutManager(this, 3));

        commentAdapter = new PostCommentAdapter(this, lists);
        post_comment_rv.setAdapter(commentAdapter);
        good_id = getIntent().getStringExtra("good_id");
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onClickListener(int pos) {
        // Passing lists as pathList preselects the current images, and mutiSelectMaxSize(3) caps
        // the total, including those already chosen.
        ImageConfig imageConfig
                = new ImageConfig.Builder(new GlideLoader())
                .steepToolBarColor(getResources().getColor(R.color.color_theme))
                .titleBgColor(getResources().getColor(R.color.color_theme))
                .titleSubmitTextColor(getResources().getColor(R.color.white))
                .titleTextColor(getResources().getColor(R.color.white))
                .mutiSelect()
                .mutiSelectMaxSize(3)
                .showCamera()
                // 已经选择的图片
                .pathList(lists)
                // 保存文件的路径
                .filePath(IMAGE_PATH)
                .build();
        ImageSelector.open(PostCommentActivity.this, imageConfig);   // 开启图片选择器
    }

    @Override
    public void onClickDeleterlistener(int pos) {
        // pos indexes lists directly, so the adapter's position must equal the list index.
        lists.remove(pos);
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ImageSelector.IMAGE_REQUEST_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                //  选择返回
                List<String> pathList = data.getStringArrayListExtra("select_result");
                // The result replaces the whole list instead of appending, so images deselected in
                // the picker drop out.
                lists.clear();
                lists.addAll(pathList);
                commentAdapter.notifyDataSetChanged();
            }
        }
    }
}
