/*
 * Measures and places visible children in rows that wrap when the next child would pass the
 * available width, records the row count while measuring, and tells the listener during layout
 * whenever that count differs from the last one reported; with the limit on, rows past the third
 * add no height and their children are laid out at zero size.
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A small working replacement of hongyang's FlowLayout (the app's modified version) for this app,
 * written from the app's calls: children left to right in wrapping rows. With the limit on, only
 * the first LIMIT_ROWS rows are shown; the total row count is reported after each layout change.
 */
public class FlowLayout extends ViewGroup {
    private static final int LIMIT_ROWS = 3;

    private boolean limit;
    private int rowCount, reportedRows = -1;
    private OnObtainRowNumberListener rowNumberListener;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnObtainRowNumberListener {
        void onObtainRowNumber(int rowNumber);
    }

    /** Reports the current row count at once, then again whenever a layout changes it. */
    public void setOnObtainRowNumberListener(OnObtainRowNumberListener listener) {
        rowNumberListener = listener;
        reportedRows = rowCount;
        listener.onObtainRowNumber(rowCount);
    }

    public void setLimit(boolean limit) {
        this.limit = limit;
        requestLayout();
    }

    public boolean isLimit() {
        return limit;
    }

    /** More rows than the limit shows. */
    public boolean isOverFlow() {
        return rowCount > LIMIT_ROWS;
    }

    /** Rows are laid out again (and reported) after the children change. */
    void childrenChanged() {
        reportedRows = -1;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int rows = 0, rowWidth = 0, rowHeight = 0, usedWidth = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (rows == 0 || rowWidth > 0 && rowWidth + w > maxWidth) {
                if (rows > 0 && (!limit || rows <= LIMIT_ROWS)) height += rowHeight;
                rows++;
                rowWidth = 0;
                rowHeight = 0;
            }
            rowWidth += w;
            rowHeight = Math.max(rowHeight, h);
            usedWidth = Math.max(usedWidth, rowWidth);
        }
        if (rows > 0 && (!limit || rows <= LIMIT_ROWS)) height += rowHeight;
        rowCount = rows;
        int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
                : usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    /**
     * Every row starts at the left padding and the inflation attributes are never read, unlike the
     * library, which aligns rows by its tag_gravity setting.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0, row = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            if (row == 0 || x + w > maxRight && x > getPaddingLeft()) {
                y += rowHeight;
                x = getPaddingLeft();
                rowHeight = 0;
                row++;
            }
            if (limit && row > LIMIT_ROWS) {
                child.layout(0, 0, 0, 0);   // folded away
            } else {
                int left = x + lp.leftMargin, top = y + lp.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
            x += w;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        if (rowNumberListener != null && rowCount != reportedRows) {
            reportedRows = rowCount;
            rowNumberListener.onObtainRowNumber(rowCount);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
