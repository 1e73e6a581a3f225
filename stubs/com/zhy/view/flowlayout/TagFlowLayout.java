/*
 * Adds one adapter view per item, each click reporting its position; views go in bare, not wrapped
 * in the library's checkable TagView.
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A small working replacement of hongyang's TagFlowLayout (the app's modified version, whose
 * onTagClick returns void) for this app, written from the app's calls.
 */
public class TagFlowLayout extends FlowLayout {
    TagAdapter adapter;
    private OnTagClickListener tagClickListener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnTagClickListener {
        void onTagClick(View view, int position, FlowLayout parent);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        tagClickListener = listener;
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.layout = this;
        rebuild();
    }

    @SuppressWarnings("unchecked")
    void rebuild() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            final int position = i;
            tag.setOnClickListener(v -> {
                if (tagClickListener != null) tagClickListener.onTagClick(v, position, this);
            });
            addView(tag);
        }
        childrenChanged();
    }
}
