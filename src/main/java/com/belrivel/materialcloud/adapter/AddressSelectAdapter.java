/*
 * Binds address entries to selection rows with name, phone and detail text, and shows an extra
 * marker view only on the row at adapter position 0.
 */
package com.belrivel.materialcloud.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.bean.AddressEntity;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class AddressSelectAdapter extends BaseQuickAdapter<AddressEntity, BaseViewHolder> {
    public AddressSelectAdapter(@Nullable List<AddressEntity> data) {
        super(R.layout.item_address_select, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressEntity item) {
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);
        helper.setText(R.id.item_addressselect_name_tv,item.name);
        helper.setText(R.id.item_addressselect_telphone_tv,item.mobile);
        helper.setText(R.id.item_addressselect_address_tv,item.detail);
        // Both branches are needed because rows are recycled. setVisible(true) shows the marker on
        // the first row, and setGone with false sets it to GONE on every other row, so a reused
        // view does not carry the marker elsewhere.
        if (helper.getAdapterPosition()==0){
            helper.setVisible(R.id.item_address_select_view,true);
        }else {
            helper.setGone(R.id.item_address_select_view,false);
        }
    }
}
