/*
 * Shows supplier order statistics. Each row has the order number, time, product name and quantity
 * as labelled text, and the unit price and total as currency with two decimals.
 */
package com.belrivel.materialcloud.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.bean.SupplierInfoEntity;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 项目名称： MaterialCloud：供应商统计数据适配器
 */

public class SupplierDataAdapter extends BaseQuickAdapter<SupplierInfoEntity.SupplierInfoBean, BaseViewHolder> {

    public SupplierDataAdapter(@Nullable List<SupplierInfoEntity.SupplierInfoBean> data) {
        super(R.layout.item_supplier_data, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SupplierInfoEntity.SupplierInfoBean item) {
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);

        // Each field gets a fixed label prefix; a null field is concatenated as the text "null".
        helper.setText(R.id.item_supplier_data_orderno_tv,"订单编号：" + item.order_code);
        helper.setText(R.id.item_supplier_data_time_tv,"时间：" + item.create_time);
        helper.setText(R.id.item_supplier_data_goodName_tv, "商品名称：" + item.title);

        // One pattern for both amounts, e.g. total_price 1234.5 gives "¥1234.50" with no thousands
        // separator.
        DecimalFormat df = new DecimalFormat("0.00");

        helper.setText(R.id.item_supplier_data_price_tv, "¥" + df.format(item.price));
        helper.setText(R.id.item_supplier_data_num_tv, "数量：" + item.number);
        helper.setText(R.id.item_supplier_data_total_tv, "¥" + df.format( item.total_price ));

    }
}
