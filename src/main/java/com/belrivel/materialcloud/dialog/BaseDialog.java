package com.belrivel.materialcloud.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belrivel.materialcloud.R;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

/**
 * Dialog base: the MyDialog theme (no title, transparent window) and layouts scaled from the
 * 720-px design like the activities' layouts.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        this(context, R.style.MyDialog);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated against a throwaway parent so the root keeps its own layout params.
        View view = getLayoutInflater().inflate(layoutResID, new FrameLayout(getContext()), false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        super.setContentView(view, view.getLayoutParams());
    }
}
