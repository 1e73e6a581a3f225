package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/**
 * A small working replacement of hongyang's TagAdapter for this app, written from the app's calls:
 * makes one view per tag for a TagFlowLayout.
 */
public abstract class TagAdapter<T> {
    private final List<T> datas;
    TagFlowLayout layout;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Rebuilds the tag views of the layout showing this adapter. */
    public void notifyDataChanged() {
        if (layout != null && layout.adapter == this) layout.rebuild();
    }
}
