/*
 * A bottom list of categories where several can be chosen. Each row tap flips isSelect on the
 * caller's own entity and redraws that row, so selections stay in the passed list after the dialog
 * closes. Confirm joins the selected ids and titles in list order and hands both strings to
 * getSelectIdList. Either button then dismisses the dialog.
 */
package com.belrivel.materialcloud.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.adapter.DialogCategoryAdapter;
import com.belrivel.materialcloud.bean.CategoryEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * 选择供应产品类别（可多选）。确定时把选中的 id 和名称各用逗号连接后交给 getSelectIdList。
 */
public abstract class SupplierCategoryDialog extends BaseDialog implements View.OnClickListener {
    private List<CategoryEntity> list;
    private DialogCategoryAdapter adapter;

    public SupplierCategoryDialog(Context context, List<CategoryEntity> list) {
        super(context);
        setContentView(R.layout.dialog_supplier_category);
        this.list = list;
        RecyclerView rv = findViewById(R.id.supplier_category_rv);
        rv.setLayoutManager(new LinearLayoutManager(context));
        adapter = new DialogCategoryAdapter(list);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                // The adapter renders this same list, so toggling the flag here and rebinding one
                // position is enough to update the checkmark.
                SupplierCategoryDialog.this.list.get(position).isSelect = !SupplierCategoryDialog.this.list.get(position).isSelect;
                adapter.notifyItemChanged(position);
            }
        });
        findViewById(R.id.supplier_category_cancel_tv).setOnClickListener(this);
        findViewById(R.id.supplier_category_sure_tv).setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.supplier_category_sure_tv) {
            StringBuilder ids = new StringBuilder();
            StringBuilder names = new StringBuilder();
            for (CategoryEntity entity : list) {
                if (entity.isSelect) {
                    // A comma goes before every selected item but the first, so ids and names line
                    // up. Selecting the entities with ids 3 and 7 gives "3,7" and their two titles
                    // joined the same way. With nothing selected, both strings are empty and
                    // getSelectIdList is still called.
                    if (ids.length() > 0) {
                        ids.append(",");
                        names.append(",");
                    }
                    ids.append(entity.id);
                    names.append(entity.title);
                }
            }
            getSelectIdList(ids.toString(), names.toString());
        }
        dismiss();
    }

    public abstract void getSelectIdList(String ids, String names);
}
