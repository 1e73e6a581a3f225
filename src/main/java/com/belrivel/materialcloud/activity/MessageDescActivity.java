/*
 * Shows one message's title and content. It reads the "message_id" extra, sends MyMessagePost with
 * it, and fills the two text views from the returned bean; on failure it shows the server's
 * message as a toast.
 */
package com.belrivel.materialcloud.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.bean.MessageEntity;
import com.belrivel.materialcloud.conn.MyMessagePost;
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

/**
 * 消息详情
 */
public class MessageDescActivity extends BaseActivity {

    @BoundView(R.id.message_desc_title_tv)
    TextView message_desc_title_tv;

    @BoundView(R.id.message_desc_content_tv)
    TextView message_desc_content_tv;

    private MyMessagePost post = new MyMessagePost(new AsyCallBack<MessageEntity.MessageBean>() {
        @Override
        public void onSuccess(String toast, int type, MessageEntity.MessageBean messageBean) throws Exception {
            // The views are filled only from this callback. Until the response arrives, they show
            // whatever the layout defines.
            message_desc_title_tv.setText(messageBean.title);
            message_desc_content_tv.setText(messageBean.content);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });


    @Override
    public int layoutId() {
        return R.layout.activity_message_desc;
    }


    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        FullSceenUtil.setStatusColor(this, R.color.red_d80d01);
        setToolbarBackground(getResources().getColor(R.color.red_d80d01), false);
        setToolbarRight("消息详情", "", getResources().getColor(R.color.white), null);

        // message_id must be set before execute. If the extra is missing, getStringExtra returns
        // null and the request carries null.
        post.message_id = getIntent().getStringExtra("message_id");
        post.execute(this);

    }

    @Override
    public void onClick(View v) {

    }

}
