/*
 * Shows the commission figures for the user id stored in preferences and opens the withdrawal,
 * invite and commission-detail screens. During layout setup it makes the toolbar transparent, with
 * a background that fades in as the page scrolls. It then runs distributePost. The post's callback
 * saves the returned DistributeEntity in the entity field and copies its strings into the bound
 * text views. The invite click depends on that saved entity, so it does nothing until a load has
 * succeeded. A MyDistributionCallBack registered with setAppCallBack lets other code run the same
 * request again.
 */
package com.belrivel.materialcloud.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.DistributeEntity;
import com.belrivel.materialcloud.conn.MineDistributePost;
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundClick;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

/**
 * ↓↓↓↓↓↓↓↓我的分销↓↓↓↓↓↓↓↓
 */

public class MyDistributionActivity extends BaseActivity {

    @BoundView(R.id.my_distribution_nsv)
    NestedScrollView my_distribution_nsv;
    @BoundView(R.id.my_distribution_commissionblance_tv)//我的佣金
            TextView commissionblance_tv;
    @BoundView(R.id.my_distribution_review_amount_tv)//审核中佣金
            TextView review_amount_tv;
    @BoundView(R.id.my_distribution_commission_amount_tv)//累计佣金
            TextView commission_amount_tv;
    @BoundView(R.id.my_distribution_earnings_tv)//待收收益
            TextView earnings_tv;

    @BoundView(R.id.my_distribution_offline_total_tv)//下线商家佣金
            TextView offline_total_tv;
    @BoundView(R.id.my_distribution_offline_earnings_tv)//下线商家总收益
            TextView offline_earnings_tv;
    @BoundView(R.id.my_distribution_offline_merchant_tv)//下线商家总个数
            TextView offline_merchant_tv;
    @BoundView(R.id.my_distribution_offline_order_tv)//下线商家总订单
            TextView offline_order_tv;

    @BoundView(R.id.my_distribution_my_commission_tv)
    TextView my_commission_tv;
    @BoundView(R.id.my_distribution_my_earnings_tv)
    TextView my_earnings_tv;
    @BoundView(R.id.my_distribution_my_order_tv)
    TextView my_order_tv;

    @BoundView(R.id.my_distribution_invite_tv)//邀请码
            TextView invite_tv;

    private Toolbar toolbar;
    private DistributeEntity entity;

    @Override
    public int layoutId() {
        return R.layout.activity_my_distribution;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        FullSceenUtil.setStatusColor(this, R.color.s5d85fe);
        setToolbarBackground(getResources().getColor(android.R.color.transparent), false);
        // The right-hand toolbar action opens MyWebActivity with the two extras it reads, a title
        // and a page address, to show the commission explanation page.
        setToolbarRight("我的分销", "佣金说明", getResources().getColor(R.color.white), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyDistributionActivity.this, MyWebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("web_title", "佣金说明");
                bundle.putString("web_url", "http://www.shop-backend.example/interfaces/mine/description");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // The toolbar is kept in a field because the scroll listener below recolours it on every
        // scroll event.
        toolbar = getToolbar();
        my_distribution_nsv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 随滚动距离渐显标题栏背景
                float alpha = scrollY / ScaleScreenHelperFactory.getInstance().getSize(64);
                // Alpha is the scroll offset divided by the scaled size of 64. The bar starts
                // transparent and grows more opaque as the page scrolls. Once scrollY reaches that
                // scaled size, alpha reaches 1 and any larger value is clamped to 255. The RGB
                // part stays fixed at 89, 121, 253.
                toolbar.setBackgroundColor(Color.argb(alpha > 1 ? 255 : (int) (255 * alpha), 89, 121, 253));
            }
        });


        //我的分销
        distributePost.user_id = BaseApplication.preferences.readUid();
        // The views keep their layout defaults until onSuccess fills them.
        distributePost.execute(this);

        setAppCallBack(new MyDistributionCallBack());
    }

    /**
     * Registered through setAppCallBack so another screen can make this one reload its figures
     * with onRefresh, which runs the same post again with the user id already set.
     */
    public class MyDistributionCallBack implements AppCallBack {
        public void onRefresh() {
            distributePost.execute(this);
        }
    }


    @Override
    @BoundClick({R.id.my_distribution_withdrawal_tv, R.id.my_distribution_invite_ll, R.id.my_distribution_commissionlist_tv})
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.my_distribution_withdrawal_tv:    //提现
                intent.setClass(this, WithDrawalActivity.class);
                break;
            case R.id.my_distribution_invite_ll:    //邀请好友
                // entity is only set by a successful load, so before that the invite row returns
                // early without starting any screen.
                if (entity != null) {
                    intent.setClass(this, InviteFriendActivity.class);
                    intent.putExtra("invite_code", entity.invite_code);
                } else
                    return;
                break;
            case R.id.my_distribution_commissionlist_tv:    //佣金明细
                intent.setClass(this, CommissionDetailActivity.class);
                break;
        }
        // Only the three bound ids reach this method, and each branch either sets a target class
        // or returns, so the intent has a destination here.
        startActivity(intent);
    }


    private MineDistributePost distributePost = new MineDistributePost(new AsyCallBack<DistributeEntity>() {
        @Override
        public void onSuccess(String toast, int type, DistributeEntity entity) throws Exception {
            // Saved so a later invite click can pass invite_code on to InviteFriendActivity.
            MyDistributionActivity.this.entity = entity;

            // Each value is shown exactly as the string the server returned, with no formatting.
            commissionblance_tv.setText(entity.left_commission);
            review_amount_tv.setText(entity.under_review);
            commission_amount_tv.setText(entity.total_price);
            earnings_tv.setText(entity.under_income);

            invite_tv.setText("邀请码：" + entity.invite_code);

            offline_total_tv.setText(entity.low_commission);
            offline_earnings_tv.setText(entity.low_under);
            offline_merchant_tv.setText(entity.low_number);
            offline_order_tv.setText(entity.low_count);

            my_commission_tv.setText(entity.my_commission);
            my_earnings_tv.setText(entity.my_under);
            my_order_tv.setText(entity.my_count);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // On failure only the server message is shown; the views and the saved entity keep
            // what they held before.
            UtilToast.show(toast);
        }
    });


}
