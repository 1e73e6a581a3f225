/*
 * Binds the confirm-order list, which holds an address row, a goods section title, goods rows and
 * one detail row. The detail row covers coupons, floor count, freight, invoice, a note and the
 * elevator choice. The constructor maps each row type to a layout, and convert branches on the
 * same type to fill that layout. When the detail row binds, it sums price times count over all
 * goods rows into goodsTotal and writes the freight back to its entity. The floor count and note
 * text live in adapter fields, so they outlast rebinds, and getRemarks hands the note to the
 * caller. Address and detail controls report as child clicks for the host to handle.
 */
package com.belrivel.materialcloud.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.ammountmanager.AmountView;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.bean.AddressEntity;
import com.belrivel.materialcloud.bean.confirmorder.BaseConfirmOrderEntity;
import com.belrivel.materialcloud.bean.confirmorder.OrderDetailEntity;
import com.belrivel.materialcloud.bean.confirmorder.OrderGoodTitleEntity;
import com.belrivel.materialcloud.bean.confirmorder.OrderGoodsEntity;
import com.belrivel.materialcloud.utils.GlideBindAdapter;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.text.DecimalFormat;
import java.util.List;

public class OrderConfirmAdapter extends BaseMultiItemQuickAdapter<BaseConfirmOrderEntity, BaseViewHolder> {
    /**
     * Goods total, summed anew from all goods rows each time the detail row is bound.
     */
    public double goodsTotal = 0;
    /**
     * Floor count for the detail row's amount picker. It starts at 1 and takes every value the
     * picker reports, so a rebind of the detail row restores the last chosen count.
     */
    private int number = 1;
    /**
     * Note text for the order, as the note field last held it.
     */
    private String remarks = "";

    /**
     * Each row type gets its layout here, and convert needs a matching case for the same constant.
     * A type without a case gets only the scaling call.
     */
    public OrderConfirmAdapter(List<BaseConfirmOrderEntity> data) {
        super(data);
        addItemType(BaseConfirmOrderEntity.OREDER_ADDRESS, R.layout.item_order_address);
        addItemType(BaseConfirmOrderEntity.OREDER_GOOD_TITLE, R.layout.item_order_goods_title);
        addItemType(BaseConfirmOrderEntity.ORDER_GOODS, R.layout.item_order_goods_content);
        addItemType(BaseConfirmOrderEntity.ORDER_DETAIL, R.layout.item_order_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseConfirmOrderEntity item) {
        // Runs the screen-scale helper over the row's views before any values are set.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);
        switch (helper.getItemViewType()) {
            case BaseConfirmOrderEntity.OREDER_ADDRESS:
                AddressEntity addressEntity = (AddressEntity) item;
                // The address row gets a top margin of 10 scaled units through setMargins.
                setMargins(helper.itemView, 0, 10, 0, 0);
                // An address with an empty id brings up the empty-address prompt. Name, phone and
                // detail are written in either case.
                if (TextUtils.isEmpty(addressEntity.id)) {
                    helper.setVisible(R.id.item_address_empty_tv, true);
                } else {
                    helper.setGone(R.id.item_address_empty_tv, false);
                }
                helper.setText(R.id.item_order_address_name_tv, "收货人:" + addressEntity.name);
                helper.setText(R.id.item_order_address_tel_tv, addressEntity.mobile);
                helper.setText(R.id.item_order_address_detail_tv, "收货地址:" + addressEntity.detail);
                // Both the filled address area and the empty prompt report as child clicks to the
                // host's handler.
                helper.addOnClickListener(R.id.item_order_address_rl);
                helper.addOnClickListener(R.id.item_address_empty_tv);
                break;
            case BaseConfirmOrderEntity.OREDER_GOOD_TITLE:
                OrderGoodTitleEntity titleEntity = (OrderGoodTitleEntity) item;
                helper.setText(R.id.item_order_goods_title_tv, titleEntity.title);
                break;
            case BaseConfirmOrderEntity.ORDER_GOODS:
                final OrderGoodsEntity goodsEntity = (OrderGoodsEntity) item;
                ImageView item_order_goods_iv = helper.getView(R.id.item_order_goods_iv);
                // The picture path is appended to a fixed host, and the placeholder shows until
                // the image loads.
                GlideBindAdapter.loadRectResImage(item_order_goods_iv, R.mipmap.placeholder, "http://www.shop.example/" + goodsEntity.pic);
                helper.setText(R.id.item_order_goods_name_tv, goodsEntity.title);
                helper.setText(R.id.item_order_goods_atties_tv, goodsEntity.attr);
                // The price keeps two decimals and the count gets an X prefix, e.g. 12.5 and 4
                // show as ￥12.50 and X4.
                DecimalFormat df = new DecimalFormat("0.00");
                helper.setText(R.id.item_order_goods_price_tv, "￥" + df.format(goodsEntity.price));
                helper.setText(R.id.item_order_goods_num_tv, "X" + goodsEntity.current_count);
                break;
            case BaseConfirmOrderEntity.ORDER_DETAIL:
                // The elevator, floor, coupon and invoice controls report as child clicks to the
                // host.
                helper.addOnClickListener(R.id.item_order_detail_elevator_iv);
                helper.addOnClickListener(R.id.item_order_detail_floor_iv);
                helper.addOnClickListener(R.id.item_order_detail_coupons_ll);
                helper.addOnClickListener(R.id.item_order_detail_invoice_ll);
                final OrderDetailEntity detailEntity = (OrderDetailEntity) item;
                // The coupon count is the size of beanList, so an empty list shows 0.
                helper.setText(R.id.item_order_detail_couponsnum_tv, detailEntity.beanList.size() + "张优惠券");
                // A chosen coupon name takes priority. Without one, a non-empty list shows the
                // prompt to use a coupon. An empty list shows that none are available and makes
                // the coupon row unclickable.
                if (!TextUtils.isEmpty(detailEntity.coupons_name)) {
                    helper.getView(R.id.item_order_detail_coupons_ll).setClickable(true);
                    helper.setText(R.id.item_order_detail_couponsname_tv, detailEntity.coupons_name);
                } else {
                    if (detailEntity.beanList.size() > 0) {
                        helper.setText(R.id.item_order_detail_couponsname_tv, "使用优惠券");
                        helper.getView(R.id.item_order_detail_coupons_ll).setClickable(true);
                    } else {
                        helper.setText(R.id.item_order_detail_couponsname_tv, "没有可用优惠券");
                        helper.getView(R.id.item_order_detail_coupons_ll).setClickable(false);
                    }
                }
                AmountView amountView = helper.getView(R.id.item_order_detail_floor_av);
                amountView.setAmount(number);
                amountView.setEtAmountFoucus(false);
                amountView.setGoods_storage(Integer.MAX_VALUE);
                // Each bind sets a new listener on the picker. Each change goes into both the
                // entity's floorNum and the adapter field number.
                amountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
                    @Override
                    public void toastInsufficient() {
                    }

                    @Override
                    public void onAmountChange(View view, int amount) {
                        detailEntity.floorNum = amount;
                        number = detailEntity.floorNum;
                    }
                });
                // Price times count of every goods row, e.g. 12.50 x 4 adds 50.00.
                goodsTotal = 0;
                // Non-goods rows add 0, so the order in which rows bind does not matter. For
                // example, goods of 12.50 x 4 and 3.00 x 2 give a total of 56.00.
                for (BaseConfirmOrderEntity entity : getData()) {
                    goodsTotal += entity.getItemType() == BaseConfirmOrderEntity.ORDER_GOODS ? ((OrderGoodsEntity) entity).price * ((OrderGoodsEntity) entity).current_count : 0;
                }
                //是否需要运费
                if (goodsTotal - detailEntity.price < 0) {
                    // Freight applies only when the goods total is below the entity's price. With
                    // a price of 100, a total of 80 sets freight to free_cost and shows that
                    // amount. A total of 100 or more sets freight to 0 and shows the free-shipping
                    // label.
                    detailEntity.freight = detailEntity.free_cost;
                    helper.setText(R.id.item_order_detail_freight_tv, "￥"+detailEntity.freight);
                } else {
                    detailEntity.freight = 0;
                    helper.setText(R.id.item_order_detail_freight_tv, "包邮");
                }

                // An invoice code of "0" shows as not needed, and any other value shows as needed.
                if (detailEntity.invoice.equals("0")) {
                    helper.setText(R.id.item_order_detail_invoice_tv, "不需要");
                } else {
                    helper.setText(R.id.item_order_detail_invoice_tv, "需要");
                }

                // The watcher is kept in the field's tag so the next bind of this recycled view
                // can find and remove it. Without that step, watchers from earlier binds would
                // keep writing into remarks.
                final EditText item_order_detail_note_et = helper.getView(R.id.item_order_detail_note_et);
                // The recycled field drops the watcher of its last bind before it gets this one.
                item_order_detail_note_et.removeTextChangedListener((TextWatcher) item_order_detail_note_et.getTag());
                TextWatcher noteWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Clearing the field clears the note too.
                        remarks = s.toString();
                    }
                };
                item_order_detail_note_et.setTag(noteWatcher);
                item_order_detail_note_et.addTextChangedListener(noteWatcher);
                ImageView elevator_iv = helper.getView(R.id.item_order_detail_elevator_iv);
                ImageView floor_iv = helper.getView(R.id.item_order_detail_floor_iv);
                // Exactly one of the two icons is selected, following isElevator.
                if (detailEntity.isElevator) {
                    elevator_iv.setSelected(true);
                    floor_iv.setSelected(false);
                } else {
                    elevator_iv.setSelected(false);
                    floor_iv.setSelected(true);
                }

                break;
        }
    }

    /**
     * Returns the note as last typed, or the empty string until the field has changed.
     */
    public String getRemarks() {
        return remarks;
    }

    /**
     * Redraws every row; the detail row sums the goods total anew.
     */
    public void onRefresh() {
        notifyDataSetChanged();
    }

    /**
     * Converts all four margins through the screen-scale helper and applies them. The view's
     * layout params must be RecyclerView.LayoutParams, as they are for an item view of this list.
     */
    public void setMargins(View view, int left, int top, int right, int bottom) {
        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
        p.setMargins((int) ScaleScreenHelperFactory.getInstance().getSize(left),
                (int) ScaleScreenHelperFactory.getInstance().getSize(top),
                (int) ScaleScreenHelperFactory.getInstance().getSize(right),
                (int) ScaleScreenHelperFactory.getInstance().getSize(bottom));
        view.setLayoutParams(p);
    }

}
