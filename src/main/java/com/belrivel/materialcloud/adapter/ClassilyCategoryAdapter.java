/*
 * Category list whose row look follows each CategoryEntity.isSelect flag. selected moves the flag
 * to one row and redraws the list. Taps on the name go to the child-click listener.
 */
package com.belrivel.materialcloud.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.bean.CategoryEntity;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * 分类页左侧的子分类列表, 选中项白底红字
 */
public class ClassilyCategoryAdapter extends BaseQuickAdapter<CategoryEntity, BaseViewHolder> {

    public ClassilyCategoryAdapter(@Nullable List<CategoryEntity> data) {
        super(R.layout.item_classily_category, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoryEntity item) {
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);
        helper.setText(R.id.item_classily_category_name_tv, item.title);
        helper.getView(R.id.item_classily_category_name_tv).setSelected(item.isSelect);
        // Colour and background are set on every bind in both branches, so a recycled row never
        // keeps the previous row's look.
        helper.setTextColor(R.id.item_classily_category_name_tv, item.isSelect ? 0xffe2231a : 0xff333333);
        helper.setBackgroundColor(R.id.item_classily_category_name_tv, item.isSelect ? Color.WHITE : 0xfff5f5f5);
        helper.addOnClickListener(R.id.item_classily_category_name_tv);
    }

    /**
     * Marks only the row at postion as selected.
     */
    public void selected(int postion) {
        for (int i = 0; i < getData().size(); i++) {
            // Clears every other row. A position outside the list leaves no row selected.
            getData().get(i).isSelect = i == postion;
        }
        notifyDataSetChanged();
    }
}
