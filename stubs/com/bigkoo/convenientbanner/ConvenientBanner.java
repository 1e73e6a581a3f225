/*
 * Auto-turning never pauses while the banner is pressed, unlike ConvenientBanner, which stops
 * turning on touch down and starts again on release. There is also no stopTurning here, so once
 * startTurning runs, the turn task keeps posting itself.
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A small working replacement of ConvenientBanner 2.0 for this app, written from the app's calls:
 * a ViewPager of holder-made pages with a row of indicator dots, auto-turning and looping.
 */
public class ConvenientBanner<T> extends RelativeLayout {
    public enum PageIndicatorAlign { ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL }

    /** A looping pager shows the pages this many times over, starting in the middle. */
    private static final int LOOP_TIMES = 1000;

    private final ViewPager pager;
    private final LinearLayout dots;
    private CBViewHolderCreator creator;
    private List<T> datas = new ArrayList<>();
    private int[] dotRes;
    private boolean canLoop = true, turning;
    private long interval;
    private OnItemClickListener itemClickListener;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            if (!turning) return;
            PagerAdapter adapter = pager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getCount());
            }
            // View.postDelayed: while detached the task waits in the view's run queue
            postDelayed(this, interval);
        }
    };

    /**
     * The attributes are only handed to RelativeLayout. A canLoop set in layout XML is not read,
     * unlike ConvenientBanner, which takes its loop setting from that attribute, so looping stays
     * on until setCanLoop(false) is called.
     */
    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        lp.bottomMargin = dp(10);
        addView(dots, lp);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        this.creator = holderCreator;
        this.datas = datas == null ? new ArrayList<T>() : datas;
        refresh();
        return this;
    }

    /** res[0]: unselected dot, res[1]: selected dot. */
    public ConvenientBanner setPageIndicator(int[] res) {
        dotRes = res;
        dots.removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(dp(4), 0, dp(4), 0);
            dots.addView(dot);
        }
        selectDot(pager.getCurrentItem());
        return this;
    }

    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams lp = (LayoutParams) dots.getLayoutParams();
        lp.addRule(ALIGN_PARENT_LEFT, align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? TRUE : 0);
        lp.addRule(ALIGN_PARENT_RIGHT, align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? TRUE : 0);
        lp.addRule(CENTER_HORIZONTAL, align == PageIndicatorAlign.CENTER_HORIZONTAL ? TRUE : 0);
        dots.setLayoutParams(lp);
        return this;
    }

    /** Turns to the next page every ms milliseconds. */
    public ConvenientBanner startTurning(long ms) {
        removeCallbacks(turnTask);
        turning = true;
        interval = ms;
        postDelayed(turnTask, ms);
        return this;
    }

    public ConvenientBanner setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        refresh();
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
        return this;
    }

    private boolean looping() {
        return canLoop && datas.size() > 1;
    }

    /** Rebuilds the pages from the data, at the first page. */
    private void refresh() {
        pager.setAdapter(new Pages());
        int n = datas.size();
        pager.setCurrentItem(looping() ? n * (LOOP_TIMES / 2) : 0, false);
        if (dotRes != null) setPageIndicator(dotRes);
    }

    private void selectDot(int position) {
        if (dotRes == null || datas.isEmpty()) return;
        int real = position % datas.size();
        for (int i = 0; i < dots.getChildCount(); i++) {
            ((ImageView) dots.getChildAt(i)).setImageResource(dotRes[i == real ? 1 : 0]);
        }
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return looping() ? datas.size() * LOOP_TIMES : datas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            final int real = position % datas.size();
            Holder<T> holder = (Holder<T>) creator.createHolder();
            View page = holder.createView(getContext());
            holder.UpdateUI(getContext(), real, datas.get(real));
            page.setOnClickListener(v -> {
                if (itemClickListener != null) itemClickListener.onItemClick(real);
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
