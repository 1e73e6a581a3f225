package com.fenrilio.helper.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.fenrilio.helper.app.AppApplication;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

/**
 * Base activity: scaled layouts with bound views, and the app-wide callback registry.
 */
public abstract class AppV4Activity extends AppCompatActivity {
    public Context context;
    private Bundle savedInstanceState;
    private AppCallBack appCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        this.savedInstanceState = savedInstanceState;
    }

    /**
     * Sets the scaled layout with its @BoundView fields filled.
     */
    @Override
    public void setContentView(int layoutResID) {
        View view = getLayoutInflater().inflate(layoutResID, findViewById(android.R.id.content), false);
        if (view instanceof ViewGroup) ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        super.setContentView(view);
        BoundViewHelper.boundView(this, view);
    }

    /**
     * Sets the layout like setContentView, then calls onAsyLayoutInit. Layout 0 sets none: the
     * activity sets its own.
     */
    public void setContentViewAsy(int layoutResID) {
        if (layoutResID != 0) setContentView(layoutResID);
        onAsyLayoutInit(savedInstanceState);
    }

    /**
     * Called once the layout of setContentViewAsy is set and its views are bound.
     */
    public void onAsyLayoutInit(Bundle savedInstanceState) {
    }

    public <A extends AppCallBack> A getAppCallBack(Class<?> key) {
        return AppApplication.INSTANCE.getAppCallBack(key);
    }

    /**
     * Registers the callback under this activity's class until it is destroyed.
     */
    public void setAppCallBack(AppCallBack callBack) {
        appCallBack = callBack;
        AppApplication.INSTANCE.setAppCallBack(getClass(), callBack);
    }

    public void startVerifyActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppApplication.INSTANCE.removeAppCallBack(getClass(), appCallBack);
    }
}
