/*
 * Builds a fixed five-row notification settings list and keeps its switches in step with stored
 * preferences. initData creates the rows in a set order: title, master toggle, title, bell, shake.
 * The click handler relies on those exact indexes. Each tap flips the stored value and writes it
 * back, then recomputes the master toggle from the bell and shake rows before refreshing the
 * adapter.
 */
package com.belrivel.materialcloud.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.adapter.AlertAdapter;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.AlertEntity;
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.fenrilio.helper.bound.BoundView;

import java.util.ArrayList;
import java.util.List;

public class AlertsActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener{

    @BoundView(R.id.alert_rv)
    RecyclerView alert_rv;

    private List<AlertEntity> list = new ArrayList<>();

    private AlertAdapter alertAdapter;

    @Override
    public int layoutId() {
        return R.layout.activity_alert;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        FullSceenUtil.setStatusColor(this,R.color.white);
        setToolbarBackground(getResources().getColor(R.color.white),true);
        setToolbarRight("新消息通知","",getResources().getColor(R.color.black_333),null);

        initData();

        alert_rv.setLayoutManager(new LinearLayoutManager(this));
        alertAdapter = new AlertAdapter(list);
        alertAdapter.setOnItemChildClickListener(this);
        alert_rv.setAdapter(alertAdapter);

    }

    /**
     * Row order here defines the indexes 1, 3 and 4 used in onItemChildClick, so adding or moving
     * a row shifts them. Each switch row starts from its saved preference.
     */
    private void initData(){
        AlertEntity titleOne = new AlertEntity(AlertEntity.TITLE);
        titleOne.title = "新消息提醒";

        AlertEntity titleTwo = new AlertEntity(AlertEntity.CONTENT);
        titleTwo.content_title = "新消息提醒";
        titleTwo.content = "开启后可接收新消息提醒";
        titleTwo.state = BaseApplication.preferences.readNotification();

        AlertEntity titleThree = new AlertEntity(AlertEntity.TITLE);
        titleThree.title = "提示音效";

        AlertEntity contentOne = new AlertEntity(AlertEntity.CONTENT);
        contentOne.content_title = "铃声";
        contentOne.content = "通知时铃声提醒";
        contentOne.state = BaseApplication.preferences.readBell();

        AlertEntity contentTwo = new AlertEntity(AlertEntity.CONTENT);
        contentTwo.content_title = "震动";
        contentTwo.content = "通知时震动提醒";
        contentTwo.state = BaseApplication.preferences.readShake();

        list.add(titleOne);
        list.add(titleTwo);
        list.add(titleThree);
        list.add(contentOne);
        list.add(contentTwo);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // New values come from the saved preference rather than the row's state and are saved
        // right away, so the list and preferences agree after each branch. Turning the master
        // switch on or off forces bell and shake to the same value.
        if (position == 1){
            list.get(position).state = !BaseApplication.preferences.readNotification();
            BaseApplication.preferences.saveNotification(list.get(position).state);
            if (list.get(position).state){
                list.get(3).state = true;
                list.get(4).state = true;
            }else {
                list.get(3).state = false;
                list.get(4).state = false;
            }
            BaseApplication.preferences.saveBell(list.get(3).state);
            BaseApplication.preferences.saveShake(list.get(4).state);

        }else if (position == 3){
            list.get(position).state = !BaseApplication.preferences.readBell();
            BaseApplication.preferences.saveBell(list.get(position).state);
        }else if (position == 4){
            list.get(position).state = !BaseApplication.preferences.readShake();
            BaseApplication.preferences.saveShake(list.get(position).state);
        }
        // The master toggle is derived last and is off only when both bell and shake are off.
        // Example: bell on, shake off, tap shake gives shake on and master true; tapping master
        // then sets all three false; tapping bell afterwards turns bell and master back on.
        if (!list.get(3).state && !list.get(4).state){
            list.get(1).state = false;
            BaseApplication.preferences.saveNotification(false);
        }else {
            list.get(1).state = true;
            BaseApplication.preferences.saveNotification(true);
        }
        alertAdapter.notifyDataSetChanged();
    }
}
