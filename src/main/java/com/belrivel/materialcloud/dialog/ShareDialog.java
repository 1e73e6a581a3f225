/*
 * Shares a page to a chat or to Moments. A tap on either row records the target in session and
 * runs the share/index request. On success, the callback attaches the stored bitmap, passes
 * entity, url and target to WXUtils.wxShare, and closes the dialog. On failure, the server's
 * message is toasted and the dialog stays open for another tap. One request object serves the
 * whole dialog and keeps the type given to the constructor.
 */
package com.belrivel.materialcloud.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.bean.ShareEntity;
import com.belrivel.materialcloud.conn.ShareIndexPost;
import com.belrivel.materialcloud.utils.WXUtils;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

/**
 * 分享到微信好友或朋友圈。The title and text come from share/index for the given type ("1"
 * product, "2" limit buy, "4" bargain); the bitmap is the thumb and url the shared page.
 */
public class ShareDialog extends BaseDialog implements View.OnClickListener {
    private Bitmap bitmap;
    private String url;
    /**
     * True for a chat, false for Moments, as chosen by the last tap.
     */
    private boolean session;

    /**
     * Field initialisers run before the constructor body, so the constructor can set the type. The
     * callback reads bitmap, url and session only when the response arrives, so it uses the target
     * from the latest tap.
     */
    private ShareIndexPost indexPost = new ShareIndexPost(new AsyCallBack<ShareEntity>() {
        @Override
        public void onSuccess(String toast, int type, ShareEntity entity) throws Exception {
            entity.bitmap = bitmap;
            WXUtils.wxShare(getContext(), entity, url, session);
            dismiss();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    public ShareDialog(Context context, String type, Bitmap bitmap, String url) {
        super(context);
        setContentView(R.layout.dialog_share);
        this.bitmap = bitmap;
        this.url = url;
        indexPost.type = type;
        findViewById(R.id.share_session_ll).setOnClickListener(this);
        findViewById(R.id.share_timeline_ll).setOnClickListener(this);
        findViewById(R.id.share_cancel_tv).setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_session_ll:
            case R.id.share_timeline_ll:
                // Session must be set before execute, because the success callback reads it later
                // to pick chat or Moments.
                session = v.getId() == R.id.share_session_ll;
                indexPost.execute(getContext());
                break;
            case R.id.share_cancel_tv:
                dismiss();
                break;
        }
    }
}
