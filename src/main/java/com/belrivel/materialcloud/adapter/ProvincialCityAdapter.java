/*
 * ListView adapter for region names. A subclass decides what a tap does by implementing
 * onItemClickListener, which receives the tapped ProvinceEntity.
 */
package com.belrivel.materialcloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.bean.ProvinceEntity;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * 省市区选择列表, 点击一行回调 onItemClickListener
 */
public abstract class ProvincialCityAdapter extends BaseAdapter {

    private Context context;
    private List<ProvinceEntity> list;

    public ProvincialCityAdapter(Context context, List<ProvinceEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ProvinceEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only newly inflated views are scaled. A recycled convertView was scaled when it was
        // created.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_provincial_city, parent, false);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
        }
        final ProvinceEntity model = list.get(position);
        TextView item_provincial_city_tv = convertView.findViewById(R.id.item_provincial_city_tv);
        item_provincial_city_tv.setText(model.name);
        // The listener is replaced on every call, so a recycled row reports its current item, not
        // the one it first showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener(model);
            }
        });
        return convertView;
    }

    public abstract void onItemClickListener(ProvinceEntity model);
}
