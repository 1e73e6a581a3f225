/*
 * Cart adapter over a flat list in which each title row (OREDER_GOOD_TITLE) is followed by its
 * goods rows (ORDER_GOODS). convert fills each row and wires an AmountView. Its changes update the
 * entity and go to AllSelectListener.onEditNumber. Selection lives in each entity's selectState.
 * setItemSelected toggles one row or a whole group. checkTitles then works out every title from
 * its goods and reports whether the whole cart is selected. getSelectedList builds a
 * title-plus-goods list from the checked goods.
 */
package com.belrivel.materialcloud.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.ammountmanager.AmountView;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.bean.confirmorder.BaseConfirmOrderEntity;
import com.belrivel.materialcloud.bean.confirmorder.OrderGoodTitleEntity;
import com.belrivel.materialcloud.bean.confirmorder.OrderGoodsEntity;
import com.belrivel.materialcloud.utils.GlideBindAdapter;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车: 分类标题行(1)和商品行(2). A title heads the goods rows that follow it, and is
 * selected exactly when all of them are.
 */
public class CarAdapter extends BaseMultiItemQuickAdapter<BaseConfirmOrderEntity, BaseViewHolder> {

    private AllSelectListener listener;

    public CarAdapter(AllSelectListener listener, List<BaseConfirmOrderEntity> data) {
        super(data);
        this.listener = listener;
        addItemType(BaseConfirmOrderEntity.OREDER_GOOD_TITLE, R.layout.item_car_title);
        addItemType(BaseConfirmOrderEntity.ORDER_GOODS, R.layout.item_car_goods);
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseConfirmOrderEntity item) {
        // Rescales the row's views on every bind, not only when the row is created.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);
        switch (helper.getItemViewType()) {
            case BaseConfirmOrderEntity.OREDER_GOOD_TITLE:
                OrderGoodTitleEntity titleEntity = (OrderGoodTitleEntity) item;
                helper.setText(R.id.item_car_title_tv, titleEntity.title);
                helper.getView(R.id.item_car_title_select_iv).setSelected(titleEntity.selectState);
                helper.addOnClickListener(R.id.item_car_title_select_iv);
                break;
            case BaseConfirmOrderEntity.ORDER_GOODS:
                final OrderGoodsEntity goodsEntity = (OrderGoodsEntity) item;
                ImageView item_car_good_iv = helper.getView(R.id.item_car_good_iv);
                GlideBindAdapter.loadRectResImage(item_car_good_iv, R.mipmap.placeholder, "http://www.shophost.example/" + goodsEntity.pic);
                helper.setText(R.id.item_car_good_name_tv, goodsEntity.title);
                helper.setText(R.id.item_car_good_attribute_tv, goodsEntity.attr);
                // Two decimals. For example, price 12.5 with unit 箱 shows ￥12.50/箱.
                DecimalFormat df = new DecimalFormat("0.00");
                helper.setText(R.id.item_car_good_price_tv, "￥" + df.format(goodsEntity.price) + "/" + goodsEntity.unit);
                helper.getView(R.id.item_car_select_iv).setSelected(goodsEntity.selectState);
                helper.addOnClickListener(R.id.item_car_select_iv);
                helper.addOnClickListener(R.id.item_car_good_attribute_tv);
                AmountView amountView = helper.getView(R.id.item_car_good_av);
                // setAmount reaches the listener, so the old one is removed while the row is
                // filled; otherwise every rebind would send an edit request.
                amountView.setOnAmountChangeListener(null);
                // The stock must be set before the amount so that the afterTextChanged check uses
                // this row's limit. A recycled view could still hold the previous row's smaller
                // stock, which would cap current_count.
                amountView.setGoods_storage(goodsEntity.stock);
                amountView.setAmount(goodsEntity.current_count);
                // Typing is switched off, so in the cart the amount changes only through the
                // buttons.
                amountView.setEtAmountFoucus(false);
                amountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
                    @Override
                    public void onAmountChange(View view, int amount) {
                        // The entity is updated before the listener runs, so current_count already
                        // holds the value onEditNumber gets. A capped value arrives here as the
                        // stock.
                        goodsEntity.current_count = amount;
                        listener.onEditNumber(goodsEntity, amount);
                    }

                    @Override
                    public void toastInsufficient() {
                        UtilToast.show("库存不足");
                    }
                });
                break;
        }
    }

    /**
     * Toggles one row. A title takes its whole group with it.
     */
    public void setItemSelected(int position) {
        BaseConfirmOrderEntity item = getData().get(position);
        // Toggling a goods row changes only that row. Its title is corrected by checkTitles below.
        item.selectState = !item.selectState;
        if (item.getItemType() == BaseConfirmOrderEntity.OREDER_GOOD_TITLE) {
            // The loop stops at the next non-goods row or at the end of the list, so only this
            // title's own group is changed.
            for (int i = position + 1; i < getData().size()
                    && getData().get(i).getItemType() == BaseConfirmOrderEntity.ORDER_GOODS; i++) {
                getData().get(i).selectState = item.selectState;
            }
        }
        // Runs before notifyDataSetChanged so titles are redrawn with their new state. For
        // example, deselecting one of three goods under a title clears that title and makes isAll
        // false. A title with no goods after it ends up selected, whatever the toggle did.
        boolean isAll = checkTitles();
        notifyDataSetChanged();
        listener.isAllSelect(isAll);
    }

    public void allSelected(boolean isAll) {
        // Sets titles and goods alike and does not call isAllSelect.
        for (BaseConfirmOrderEntity entity : getData()) {
            entity.selectState = isAll;
        }
        notifyDataSetChanged();
    }

    /**
     * Selected goods in list order, each group's title put before its first selected goods.
     */
    public ArrayList<BaseConfirmOrderEntity> getSelectedList() {
        ArrayList<BaseConfirmOrderEntity> list = new ArrayList<>();
        BaseConfirmOrderEntity title = null;
        for (BaseConfirmOrderEntity entity : getData()) {
            // Any non-goods row is taken as the title of the goods that follow it.
            if (entity.getItemType() != BaseConfirmOrderEntity.ORDER_GOODS) {
                title = entity;
            } else if (entity.selectState) {
                // A title is added only once, before its first selected goods, and is left out
                // when none of its goods is selected. For example, title A with a1 off and a2 on
                // gives [A, a2]. Selected goods before any title are added without one.
                if (title != null) {
                    list.add(title);
                    title = null;
                }
                list.add(entity);
            }
        }
        return list;
    }

    /**
     * Sets each title from its goods and returns whether every goods row is selected.
     */
    private boolean checkTitles() {
        boolean isAll = true;
        boolean hasGoods = false;
        BaseConfirmOrderEntity title = null;
        for (BaseConfirmOrderEntity entity : getData()) {
            if (entity.getItemType() != BaseConfirmOrderEntity.ORDER_GOODS) {
                title = entity;
                // Each title starts selected and is cleared by the first unselected goods after
                // it, before the next title.
                title.selectState = true;
            } else {
                // hasGoods makes an empty or title-only list report false instead of all selected.
                hasGoods = true;
                if (!entity.selectState) {
                    isAll = false;
                    if (title != null) {
                        title.selectState = false;
                    }
                }
            }
        }
        return isAll && hasGoods;
    }

    /**
     * isAllSelect is called after every setItemSelected. onEditNumber is called after each
     * accepted amount change of a goods row, with current_count already updated.
     */
    public interface AllSelectListener {
        /** 是否全部选中 **/
        void isAllSelect(boolean isAll);

        /** 修改商品数量 **/
        void onEditNumber(OrderGoodsEntity goodEntity, int amount);
    }
}
