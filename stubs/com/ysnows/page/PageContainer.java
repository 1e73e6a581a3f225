// Small working replacement for the two-page container (library not served): holds a top page
// (child 0) and a bottom page (child 1) and shows one at a time; backToTop()/scrollToBottom()
// switch pages and report the change through PageBehavior.OnPageChanged.
package com.ysnows.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class PageContainer extends FrameLayout {
    private PageBehavior.OnPageChanged onPageChanged;
    private boolean onBottom;

    public PageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        show();
    }

    public void setOnPageChanged(PageBehavior.OnPageChanged onPageChanged) {
        this.onPageChanged = onPageChanged;
    }

    public void backToTop() {
        if (!onBottom) return;
        onBottom = false;
        show();
        if (onPageChanged != null) onPageChanged.toTop();
    }

    public void scrollToBottom() {
        if (onBottom || getChildCount() < 2) return;
        onBottom = true;
        show();
        if (onPageChanged != null) onPageChanged.toBottom();
    }

    private void show() {
        if (getChildCount() > 0) getChildAt(0).setVisibility(onBottom ? View.GONE : View.VISIBLE);
        if (getChildCount() > 1) getChildAt(1).setVisibility(onBottom ? View.VISIBLE : View.GONE);
    }
}
