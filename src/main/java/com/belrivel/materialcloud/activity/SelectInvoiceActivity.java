/*
 * Two-option picker for whether an invoice is wanted. The incoming "invoice" extra decides which
 * check mark shows on entry. Tapping either row moves the check mark, returns "0" or "1" as a
 * RESULT_OK result and finishes.
 */
package com.belrivel.materialcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.base.BaseActivity;
import com.belrivel.materialcloud.utils.FullSceenUtil;
import com.fenrilio.helper.bound.BoundClick;
import com.fenrilio.helper.bound.BoundView;

public class SelectInvoiceActivity extends BaseActivity {
    @BoundView(R.id.invoice_without_iv)
    ImageView invoice_without_iv;
    @BoundView(R.id.invoice_need_iv)
    ImageView invoice_need_iv;

    @Override
    public int layoutId() {
        return R.layout.activity_select_invoice;
    }

    @Override
    public void initLayoutView(Bundle savedInstanceState) {
        FullSceenUtil.setStatusColor(this, R.color.white);
        setToolbarBackground(getResources().getColor(R.color.white), true);
        setToolbarRight("选择发票", "", getResources().getColor(R.color.black), null);
        // Only exactly "0" selects the no-invoice mark; "1" or any other value shows the needed
        // mark. The extra must be present.
        if (getIntent().getStringExtra("invoice").equals("0")) {
            invoice_without_iv.setVisibility(View.VISIBLE);
            invoice_need_iv.setVisibility(View.GONE);
        } else {
            invoice_without_iv.setVisibility(View.GONE);
            invoice_need_iv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both rows send their clicks here; no other view id reaches onClick.
     */
    @BoundClick({R.id.invoice_without_ll, R.id.invoice_need_ll})
    @Override
    public void onClick(View v) {
        // The result uses the same key and codes as the input extra, so the caller can pass the
        // returned value straight back on the next launch.
        Intent intent=new Intent();
        switch (v.getId()) {
            case R.id.invoice_without_ll:
                invoice_without_iv.setVisibility(View.VISIBLE);
                invoice_need_iv.setVisibility(View.GONE);
                intent.putExtra("invoice","0");
                break;
            case R.id.invoice_need_ll:
                invoice_without_iv.setVisibility(View.GONE);
                invoice_need_iv.setVisibility(View.VISIBLE);
                intent.putExtra("invoice","1");
                break;
        }

        // Every click ends the screen with RESULT_OK, so the caller always gets a choice back.
        setResult(RESULT_OK,intent);
        finish();
    }
}
