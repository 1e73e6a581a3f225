/*
 * Shows the attribute groups of a product, each as a title over a wrapping row of option chips
 * drawn by a nested GoodsAttiesAdapter. Tapping a chip enforces at most one selected option per
 * group by changing the group's entities in place. It then calls the listener's onSelected, then
 * isAllSeclect, then redraws that group's chips. Because the selection lives in the shared entity
 * lists, the screen can read the selection state from the same data it passed in.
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
import com.belrivel.materialcloud.bean.ProductSkuEntity;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class GoodsMainAttiesAdapter extends BaseQuickAdapter<GoodMainAttiesEntity,BaseViewHolder>{
    /**
     * Notified after every chip toggle. When null, chips are drawn but taps change nothing.
     */
    private OnSelectedListener listener;
    /**
     * SKU entries passed at construction and kept alongside the group data.
     */
    private List<ProductSkuEntity> skuList;
    public  GoodsMainAttiesAdapter(@Nullable List<GoodMainAttiesEntity> data, List<ProductSkuEntity> skuList, OnSelectedListener listener) {
        super(R.layout.item_goods_main_atties,data);
        this.listener = listener;
        this.skuList = skuList;
    }

    @Override
    protected void convert(BaseViewHolder helper, final GoodMainAttiesEntity item) {
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);
        helper.setText(R.id.item_main_atties_tv,item.title);
        RecyclerView item_main_atties_rv = helper.getView(R.id.item_main_atties_rv);
        // Each bind creates a new wrapping left-to-right flexbox layout and a new nested adapter
        // over this group's list, so a recycled row never keeps another group's chips.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(helper.getConvertView().getContext());
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setJustifyContent(JustifyContent.FLEX_START);
        manager.setFlexWrap(FlexWrap.WRAP);
        item_main_atties_rv.setLayoutManager(manager);
        final GoodsAttiesAdapter adapter = new GoodsAttiesAdapter(item.attiesList);
        item_main_atties_rv.setAdapter(adapter);
        // The chip click handler is attached only when a listener was given.
        if(listener!=null){
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                    // The toggle is single-choice within the group. For example, if A is selected,
                    // tapping B clears A and selects B, and tapping B again deselects it, so a
                    // group can end with nothing selected.
                    if(item.attiesList.get(position).isSelected){
                        //如果当前内容处于选中状态,就取消选中
                        item.attiesList.get(position).isSelected = false;
                    }else{
                        //如果当前内容处于未选中状态
                        //同类标签的其他内容为未选中状态
                        for(GoodsAttiesEntity entity:item.attiesList){
                            entity.isSelected=false;
                        }
                        //再将当前内容设置为选中状态
                        item.attiesList.get(position).isSelected=true;
                    }
                    // onSelected runs first, then isAllSeclect, and both run after the entities
                    // are updated, so they see the new selection.
                    listener.onSelected();
                    listener.isAllSeclect();
                    // The whole nested list is refreshed because a tap can clear other chips
                    // besides the tapped one.
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    public void isNextAttr(int section, int row, boolean isRepeat){
        String title = getData().get(section).title;
        String name = getData().get(section).attiesList.get(row).name;
    }

    /**
     * Callbacks the screen implements to react to option changes.
     */
    public interface OnSelectedListener{
        void onSelected();
        /**
         * 是否所有子类选项都被选择了
         */
        boolean isAllSeclect();
    }
}
