/*
 * Binds each address entry to a management row showing name, phone and detail text. The
 * default-address icon is marked selected when isdefault is "1". Clicks on the default, delete and
 * edit areas are registered so the owning list can handle them through the adapter's child-click
 * listener.
 */
package com.belrivel.materialcloud.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.bean.AddressEntity;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class AddressManagerAdapter extends BaseQuickAdapter<AddressEntity, BaseViewHolder> {
    public AddressManagerAdapter(@Nullable List<AddressEntity> data) {
        super(R.layout.item_address_manager, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressEntity item) {
        // Rescales the recycled row's views on every bind, before its texts are set.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);
        helper.setText(R.id.item_address_name_tv,item.name);
        helper.setText(R.id.item_address_telphone_tv,item.mobile);
        helper.setText(R.id.item_address_address_tv,item.detail);
        ImageView item_address_defult_iv=helper.getView(R.id.item_address_defult_iv);
        // Any value other than "1", including empty, clears the selected state. This also resets
        // rows reused from a default address.
        if (item.isdefault.equals("1")) {
            item_address_defult_iv.setSelected(true);
        } else {
            item_address_defult_iv.setSelected(false);
        }
        helper.addOnClickListener(R.id.item_address_defult_ll);
        helper.addOnClickListener(R.id.item_address_del_ll);
        helper.addOnClickListener(R.id.item_address_edit_ll);
    }
}
