/*
 * Settings screen with a fixed five-row menu and a logout button. Row positions lead to account
 * security, new-message alerts, cache clearing, feedback and about. The cache row shows the size
 * from FileCacheUtils and is refreshed after clearing. Logout, after a confirmation dialog,
 * unbinds the push alias for the current uid, resets the notification, bell and shake preferences
 * to true, and blanks the stored uid. It then tells MainActivity, HomeFragment and
 * ClassilyFragment, through their callbacks, to go home or refresh.
 */
package com.belrivel.materialcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrivel.alipushmanager.AliPushUtil;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.adapter.SettingAdapter;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.dialog.TipDialog;
import com.belrivel.materialcloud.fragments.ClassilyFragment;
import com.belrivel.materialcloud.fragments.HomeFragment;
import com.belrivel.materialcloud.utils.FileCacheUtils;
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.fenrilio.helper.bound.BoundClick;
import com.fenrilio.helper.bound.BoundView;

import java.util.Arrays;

public class SetActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener
{
    
    @BoundView(R.id.set_rv)
    RecyclerView set_rv;
    private SettingAdapter settingAdapter;
    
    /**
     * onItemClick switches on positions 0–4 in this order, so inserting or moving a label shifts
     * every later case.
     */
    private String[] content = {"账户安全","新消息通知","清除缓存","问题反馈","关于"};
    
    @Override
    public int layoutId() {
        return R.layout.activity_set;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        FullSceenUtil.setStatusColor(this, R.color.white);
        setToolbarBackground(getResources().getColor(R.color.white), true);
        setToolbarRight("设置", "", getResources().getColor(R.color.black), null);
        
        set_rv.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        settingAdapter = new SettingAdapter(Arrays.asList(content));
        settingAdapter.setOnItemClickListener(this);

        // Reading the cache size can throw. If it does, the stack trace is printed and the adapter
        // is still attached below.
        try {
            settingAdapter.setCacheNum(FileCacheUtils.getTotalCacheSize(this));
            // The size is computed a second time just for this log line.
            Log.e("-----","文件长度"+FileCacheUtils.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        set_rv.setAdapter(settingAdapter);
    }

    @BoundClick(R.id.exit_btn)
    @Override
    public void onClick(View v) {
    
        new TipDialog(this,"是否退出登录？"){
            @Override
            protected void onConfirm() {
                // The alias is unbound with the uid read before it is blanked a few lines down.
                // Swapping the order would unbind with an empty uid.
                AliPushUtil.unBindAlias(BaseApplication.preferences.readUid());
                BaseApplication.preferences.saveNotification(true);
                BaseApplication.preferences.saveBell(true);
                BaseApplication.preferences.saveShake(true);
                BaseApplication.preferences.saveUid("");
                
                // Each callback has its own try block, so a failure in one does not skip the
                // others or the finish that follows.
                try {
                    MainActivity.NavigationCallBack callBack = SetActivity.this.getAppCallBack(MainActivity.class);
                    callBack.onHome();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    HomeFragment.HomeCallBack callBack = SetActivity.this.getAppCallBack(HomeFragment.class);
                    callBack.onRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    ClassilyFragment.ClassilyCallBack classilyCallBack = SetActivity.this.getAppCallBack(ClassilyFragment.class);
                    classilyCallBack.onReFresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                // Finish runs regardless of which callbacks succeeded.
                SetActivity.this.finish();
            }
        }.show();
    }

    @Override
    public void onItemClick(
            BaseQuickAdapter adapter,
            View view,
            int position)
    {
        switch (position)
        {
            case 0:

                startActivity(new Intent(this, AccountSafeActivity.class));
                break;
            case 1:
                startActivity(new Intent(this, AlertsActivity.class));
                break;
            case 2:
                // The cache is cleared only on confirmation. The size is then re-read, so the row
                // shows what remains, or the stack trace is printed if reading fails.
                new TipDialog(this,"确认清除缓存？") {
                    @Override
                    protected void onConfirm() {
                        FileCacheUtils.clearAllCache(SetActivity.this);

                        try {
                            settingAdapter.setCacheNum(FileCacheUtils.getTotalCacheSize(SetActivity.this));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.show();


                break;
            case 3:
                startActivity(new Intent(this, ProblemFeedbackActivity.class));
                break;
            case 4:
                startActivity(new Intent(this, AboutActivity.class));
                break;
        }
    }
}
