/*
 * Shows the user's invite code, copies it to the clipboard and shares a link that carries it.
 * Share content is fetched once at startup through ShareIndexPost and stored in entity, with the
 * app icon attached as its bitmap. The two share buttons differ only in the boolean they pass to
 * WXUtils.wxShare, and while entity is still null a tap only re-requests the content.
 */
package com.belrivel.materialcloud.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.bean.ShareEntity;
import com.belrivel.materialcloud.conn.ShareIndexPost;
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.belrivel.materialcloud.utils.WXUtils;
import com.fenrilio.helper.bound.BoundClick;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

public class InviteFriendActivity extends BaseActivity {

    @BoundView(R.id.invite_friend_invite_code_tv)
    TextView invite_code_tv;

    private String invite_code;
    private String url;
    private ShareEntity entity;

    @Override
    public int layoutId() {
        return R.layout.activity_invite_friend;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        FullSceenUtil.setStatusColor(this, android.R.color.transparent);
        setToolbarBackground(getResources().getColor(android.R.color.transparent), false);
        setToolbarRight("邀请好友", "", getResources().getColor(R.color.white), null);

        invite_code = getIntent().getStringExtra("invite_code");
        invite_code_tv.setText(invite_code);
        // The invite code from the intent is embedded in the shared link as its invite_code query
        // parameter.
        url = "http://www.shop-backend.example//index.php/home/login/friendshare.html?invite_code=" + invite_code;
        // The same type value is set before every share request in this screen.
        indexPost.type = "3";
        indexPost.execute();
    }

    @BoundClick({R.id.invite_friend_invite_copy_tv, R.id.invite_friend_shared_firend_ll, R.id.invite_friend_shared_moments_ll})
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.invite_friend_invite_copy_tv:
                ClipboardManager clipboardManager=(ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData.Item item = new ClipData.Item(invite_code);
                // The clip carries the code under a fixed label and a single declared type, so
                // pasting elsewhere yields the plain code.
                ClipData clip = new ClipData("materialcloud",
                        new String[]{ "String" }, item);
                clipboardManager.setPrimaryClip(clip);
                UtilToast.show("复制成功，快分享给小伙伴吧");
                break;
            case R.id.invite_friend_shared_firend_ll:
                // Share content arrives asynchronously, so if it is still missing the tap only
                // re-requests it and returns, and the user has to tap again once it has loaded.
                if (entity == null){
                    indexPost.type = "3";
                    indexPost.execute();
                    return;
                }
                // The last argument is true for this button and false for the moments button; it
                // is the only difference between the two shares.
                WXUtils.wxShare(this, entity, url, true);
                break;
            case R.id.invite_friend_shared_moments_ll:
                if (entity == null){
                    indexPost.type = "3";
                    indexPost.execute();
                    return;
                }
                WXUtils.wxShare(this, entity, url, false);
                break;
        }
    }

    private ShareIndexPost indexPost = new ShareIndexPost(new AsyCallBack<ShareEntity>() {
        @Override
        public void onSuccess(String toast, int type, ShareEntity shareEntity) throws Exception {
            entity = shareEntity;
            // The launcher icon is decoded and attached to each newly fetched entity before any
            // share uses it.
            entity.bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        }

        // Failures are silent, so entity stays null and the next share tap sends the request
        // again.
        @Override
        public void onFail(String toast, int type) throws Exception {

        }
    });
}
