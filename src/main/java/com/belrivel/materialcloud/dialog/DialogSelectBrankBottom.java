/*
 * Shows a bottom sheet listing bank entries, with an add-bank footer below the rows. Tapping a row
 * marks it selected in the adapter, passes its position to the subclass's onSelect and closes the
 * dialog. The footer opens AddBrankActivity and closes; the close icon only closes. The layout is
 * built in onCreate, so the list is created when the dialog is first shown.
 */
package com.belrivel.materialcloud.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.activity.AddBrankActivity;
import com.belrivel.materialcloud.adapter.BrankSelectAdapter;
import com.belrivel.materialcloud.bean.BankEntity;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public abstract class DialogSelectBrankBottom extends BaseDialog implements View.OnClickListener {
    private RecyclerView recycle_view;
    /**
     * Rows shown by the adapter; the position passed to onSelect is a row's index in the adapter's
     * data.
     */
    private List<BankEntity.BankBean> data;
    private BrankSelectAdapter brankSelectAdapter;
    /**
     * Kept for the layout manager and for starting AddBrankActivity from the footer.
     */
    private Context context;

    public DialogSelectBrankBottom(Context context, List<BankEntity.BankBean> data) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.data = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_brank);

        Window window = getWindow();
        getWindow().setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        // The window is made full width while its height follows the content, giving a bottom
        // sheet look.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; //宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        window.setAttributes(lp);

        ImageView iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        recycle_view = findViewById(R.id.recycle_view);
        initView();
    }

    private void initView() {
        recycle_view.setLayoutManager(new LinearLayoutManager(context));
        brankSelectAdapter = new BrankSelectAdapter(data);
        // The footer is inflated with the list's parent only as the source of layout params
        // (attachToRoot false), then handed to the adapter below, which places it after the rows.
        View view = BoundViewHelper.boundView(this, ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getLayoutInflater().inflate(R.layout.footer_view_brank, (ViewGroup) recycle_view.getParent(), false)));
        brankSelectAdapter.addFooterView(view, 0);
        recycle_view.setAdapter(brankSelectAdapter);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context,AddBrankActivity.class));
                dismiss();
            }
        });

        brankSelectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is marked selected before onSelect runs, and the dialog closes only
                // after the subclass has handled the choice.
                brankSelectAdapter.setItemSelected(position);
                onSelect(position);
                dismiss();
            }
        });
    }

    /**
     * Receives the tapped row's position; runs before the dialog is dismissed.
     */
    protected abstract void onSelect(int position);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            default:
                break;
        }
    }
}
