/*
 * Shows a version entity's title, update date and content. Either button dismisses the dialog, and
 * only the update button then calls the subclass's onConfirm.
 */
package com.belrivel.materialcloud.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.bean.VersionEntity;
import com.belrivel.materialcloud.dialog.BaseDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 新版本提示：标题、更新时间和更新内容，更新时调用 onConfirm。
 */
public abstract class AppUpdateDialog extends BaseDialog implements View.OnClickListener {

    public AppUpdateDialog(Context context, VersionEntity entity) {
        super(context);
        // The entity is read once here, and the date is formatted as yyyy-MM-dd in the device's
        // default time zone.
        setContentView(R.layout.dialog_app_update);
        ((TextView) findViewById(R.id.update_title_tv)).setText(entity.title);
        // update_time is a Unix time in seconds.
        ((TextView) findViewById(R.id.update_time_tv)).setText("更新时间：" + new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(entity.update_time * 1000)));
        ((TextView) findViewById(R.id.update_content_tv)).setText(entity.content);
        findViewById(R.id.update_cancel_tv).setOnClickListener(this);
        findViewById(R.id.update_confirm_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cancel only closes the dialog, while the update button closes it and then hands control
        // to onConfirm.
        dismiss();
        if (v.getId() == R.id.update_confirm_tv) {
            onConfirm();
        }
    }

    protected abstract void onConfirm();
}
