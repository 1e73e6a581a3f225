/*
 * Each row shows one attribute group's title and a wrapping flexbox RecyclerView of its values.
 * The values are backed by a GoodsAttiesAdapter over the group's attiesList. Selection is kept in
 * the GoodsAttiesEntity.isSelected flags, and a tap leaves at most one selected in that group.
 * After each tap the owner is told through OnCarListener.onSelected and then isAllSelect.
 */
package com.belrivel.materialcloud.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.bean.GoodMainAttiesEntity;
import com.belrivel.materialcloud.bean.GoodsAttiesEntity;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * Attribute groups of the cart and goods dialogs, one value chosen per group. It uses the same
 * rows as GoodsMainAttiesAdapter.
 */
public class CarMainAttiesAdapter extends BaseQuickAdapter<GoodMainAttiesEntity, BaseViewHolder> {
    private OnCarListener listener;

    public CarMainAttiesAdapter(@Nullable List<GoodMainAttiesEntity> data, OnCarListener listener) {
        super(R.layout.item_goods_main_atties, data);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final GoodMainAttiesEntity item) {
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);
        helper.setText(R.id.item_main_atties_tv, item.title);
        RecyclerView item_main_atties_rv = helper.getView(R.id.item_main_atties_rv);
        // A new layout manager and inner adapter are created on every bind, so a recycled row
        // shows the current group's values.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(helper.getConvertView().getContext());
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setJustifyContent(JustifyContent.FLEX_START);
        manager.setFlexWrap(FlexWrap.WRAP);
        item_main_atties_rv.setLayoutManager(manager);
        final GoodsAttiesAdapter adapter = new GoodsAttiesAdapter(item.attiesList);
        item_main_atties_rv.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Tapping the selected value clears it; another value replaces the group's choice.
                GoodsAttiesEntity entity = item.attiesList.get(position);
                // Read before the loop clears every flag. Otherwise a tap on the selected value
                // would select it again instead of clearing it.
                boolean select = !entity.isSelected;
                for (GoodsAttiesEntity atties : item.attiesList) {
                    atties.isSelected = false;
                }
                entity.isSelected = select;
                listener.onSelected();
                listener.isAllSelect();
                // Only the inner adapter is refreshed. The outer row is not bound again.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Both methods are called, in this order, after every value tap.
     */
    public interface OnCarListener {
        /** 选择改变 **/
        void onSelected();

        /** 是否每组都选择了 **/
        boolean isAllSelect();
    }
}
