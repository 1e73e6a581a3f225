/*
 * Abstract base for the app's screens. onCreate passes the subclass's layoutId() to
 * setContentViewAsy, and the overridden onAsyLayoutInit callback forwards to initLayoutView, so
 * each subclass supplies its layout and view setup through these two hooks. The toolbar helpers
 * find their views by resource name at run time, so a layout that uses them must declare views
 * with the ids base_toolbar, base_title_tv and base_toolbar_right_tv.
 */
package com.belrivel.materialcloud.base;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.belrivel.materialcloud.R;
import com.fenrilio.helper.activity.AppV4Activity;

public abstract class BaseActivity extends AppV4Activity {

    /**
     * Only setToolbarBackground assigns this field, so getToolbar returns null until that method
     * has run.
     */
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(layoutId());
    }

    /**
     * activity布局Id
     */
    public abstract int layoutId();

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        // The superclass handling runs first, then the subclass builds its views with the same
        // saved state.
        super.onAsyLayoutInit(savedInstanceState);
        initLayoutView(savedInstanceState);
    }

    public abstract void initLayoutView(Bundle savedInstanceState);

    /**
     * 点击事件
     * @param v
     */
    public abstract void onClick(View v);


    /**
     * 设置Toolbar
     *
     * @param toolbarBackground
     */
    public void setToolbarBackground(int toolbarBackground, boolean isBackColor) {
        try {
            // Resolving the id by name instead of by a generated constant lets this base class
            // serve any layout that declares base_toolbar.
            int toolbar_id = getResources().getIdentifier("base_toolbar", "id", getPackageName());
            toolbar = findViewById(toolbar_id);
            // true selects the black back arrow and false selects the white one.
            if (isBackColor) {
                toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.back_black));
            } else {
                toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.back_white));
            }
            toolbar.setBackgroundColor(toolbarBackground);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

        } catch (NoSuchFieldError e) {
            System.out.println("请按照规则设置id");
        }
    }

    /**
     * 设置Toolbar右边
     *
     * @param titleName
     * @param rightName
     * @param textColor
     */
    public void setToolbarRight(String titleName, String rightName, int textColor, View.OnClickListener onClickListener) {
        // Both ids are resolved by name. The title and the right-hand text share textColor, but
        // only the right-hand text gets the click listener.
        int base_title_id = getResources().getIdentifier("base_title_tv", "id", getPackageName());
        int base_toolbar_right_id = getResources().getIdentifier("base_toolbar_right_tv", "id", getPackageName());
        TextView base_title_tv = findViewById(base_title_id);
        TextView base_toolbar_right_tv = findViewById(base_toolbar_right_id);
        base_title_tv.setText(titleName);
        base_title_tv.setTextColor(textColor);
        base_toolbar_right_tv.setText(rightName);
        base_toolbar_right_tv.setTextColor(textColor);
        base_toolbar_right_tv.setOnClickListener(onClickListener);
    }

    /**
     * 获取toolBar
     */
    public Toolbar getToolbar() {
        return toolbar;
    }

}
