/*
 * Shows the loading layout, and taps outside the dialog do not dismiss it.
 */
package com.belrivel.materialcloud.dialog;

import android.content.Context;

import com.belrivel.materialcloud.R;

/**
 * 网络请求时的加载框。
 */
public class LoadingDialog extends BaseDialog {

    public LoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
    }
}
