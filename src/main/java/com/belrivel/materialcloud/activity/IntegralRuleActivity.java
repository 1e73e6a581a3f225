/*
 * Fetches the point rules once while the screen is built and lists them. Tapping a rule opens
 * MyWebActivity on a backend page chosen by that rule's id. Each successful response replaces the
 * whole list, and a failure only shows the server's toast.
 */
package com.belrivel.materialcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.adapter.IntegralRuleAdapter;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.conn.IntegralRulePost;
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class IntegralRuleActivity extends BaseActivity {

    @BoundView(R.id.integral_rule_rv)
    RecyclerView integral_rule_rv;

    private IntegralRuleAdapter ruleAdapter;
    private List<IntegralRulePost.Info.Content> ruleList = new ArrayList<>();

    /**
     * The callback uses ruleAdapter, which initLayoutView creates before calling execute, so this
     * request must not run earlier.
     */
    private IntegralRulePost rulePost = new IntegralRulePost(new AsyCallBack<IntegralRulePost.Info>() {
        @Override
        public void onSuccess(String toast, int type, IntegralRulePost.Info info) throws Exception {
            // The list is cleared before adding, so a repeated success replaces the rules instead
            // of duplicating them.
            ruleList.clear();
            ruleList.addAll(info.infoList);
            ruleAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });
    @Override
    public int layoutId() {
        return R.layout.activity_integral_rule;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        FullSceenUtil.setStatusColor(this, R.color.white);
        setToolbarBackground(getResources().getColor(R.color.white), true);
        setToolbarRight("积分规则", "", getResources().getColor(R.color.black), null);

        integral_rule_rv.setLayoutManager(new LinearLayoutManager(this));
        ruleAdapter = new IntegralRuleAdapter(ruleList);
        integral_rule_rv.setAdapter(ruleAdapter);

        rulePost.execute(this);

        ruleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("web_title", "积分规则");
                // The position indexes ruleList, the same list the adapter displays, and the
                // rule's id is appended as the id query parameter.
                bundle.putString("web_url", "http://www.shop-backend.example/interfaces/mine/integral?id=" + ruleList.get(position).id);
                startActivity(new Intent(IntegralRuleActivity.this, MyWebActivity.class).putExtras(bundle));
            }
        });
    }

    /**
     * This is left empty because row taps go through the adapter's item click listener instead.
     */
    @Override
    public void onClick(View view) {

    }
}
