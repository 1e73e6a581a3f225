/*
 * A bottom-anchored, full-width sheet with three choices, where the subclass decides what the
 * camera and album choices do. The constructor sends all three rows to onClick. onClick always
 * closes the sheet first, then calls onCamera or selectedPicture. The cancel row only closes it.
 */
package com.belrivel.materialcloud.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.belrivel.materialcloud.R;

/**
 * 底部选择图片来源：拍照 / 从相册选择 / 取消。
 */
public abstract class HeaderBottomDialog extends BaseDialog implements View.OnClickListener {

    public HeaderBottomDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_header_bottom);
        findViewById(R.id.header_camera_tv).setOnClickListener(this);
        findViewById(R.id.header_album_tv).setOnClickListener(this);
        findViewById(R.id.header_cancel_tv).setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pins the sheet to the bottom edge; MATCH_PARENT width with WRAP_CONTENT height makes it
        // span the screen while staying only as tall as its rows.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        switch (v.getId()) {
            case R.id.header_camera_tv:
                onCamera();
                break;
            case R.id.header_album_tv:
                selectedPicture();
                break;
        }
    }

    public abstract void onCamera();

    public abstract void selectedPicture();
}
