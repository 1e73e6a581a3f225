/*
 * A two-button confirmation showing the given message: either button closes it, and only confirm
 * then calls the subclass's onConfirm.
 */
package com.belrivel.materialcloud.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belrivel.materialcloud.R;

/**
 * 确认对话框：显示一条提示，确定时调用 onConfirm。
 */
public abstract class TipDialog extends BaseDialog implements View.OnClickListener {

    public TipDialog(Context context, String message) {
        super(context);
        setContentView(R.layout.dialog_tip);
        ((TextView) findViewById(R.id.tip_message_tv)).setText(message);
        findViewById(R.id.tip_cancel_tv).setOnClickListener(this);
        findViewById(R.id.tip_confirm_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes first, so the dialog is already closing by the time onConfirm runs.
        dismiss();
        if (v.getId() == R.id.tip_confirm_tv) {
            onConfirm();
        }
    }

    protected abstract void onConfirm();
}
