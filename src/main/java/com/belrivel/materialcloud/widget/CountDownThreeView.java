/*
 * Builds a horizontal row in code: an optional day label, then three dark rounded boxes for hours,
 * minutes and seconds, separated by colon labels. The constructor adds children in display order
 * through text() and box(). It keeps references to the four texts that onTime rewrites and does
 * not keep the colon labels. Subclasses such as CountDownView feed it preformatted strings.
 */
package com.belrivel.materialcloud.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 倒计时：时 : 分 : 秒 三个方块，前面可带天数。Sizes are px at the 720-px design width; the
 * hosting layout's scaling sizes them.
 */
public class CountDownThreeView extends LinearLayout {
    private TextView dayTv;
    private TextView hourTv;
    private TextView minuteTv;
    private TextView secondTv;

    public CountDownThreeView(Context context) {
        this(context, null);
    }

    public CountDownThreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Starts hidden; onTime shows it only when given a non-empty day.
        dayTv = text("", Color.parseColor("#333333"));
        dayTv.setVisibility(GONE);
        hourTv = box();
        text(":", Color.parseColor("#333333"));
        minuteTv = box();
        text(":", Color.parseColor("#333333"));
        secondTv = box();
    }

    /**
     * Every child, boxes included, goes through here, so all share the 22 px text size; each view
     * is added to the layout as it is made, so call order is display order.
     */
    private TextView text(String text, int color) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
        tv.setPadding(4, 0, 4, 0);
        addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return tv;
    }

    private TextView box() {
        // Padding is set again after text(), so the box's 6,2,6,2 replaces text()'s 4,0,4,0.
        TextView tv = text("00", Color.WHITE);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#333333"));
        bg.setCornerRadius(4);
        tv.setBackground(bg);
        tv.setPadding(6, 2, 6, 2);
        return tv;
    }

    /**
     * Shows the time left; an empty day hides the day text, e.g. ("", "01", "20", "05") shows
     * 01:20:05.
     */
    public void onTime(String day, String hour, String minute, String second) {
        // TextUtils.isEmpty also counts null as empty; with day "3" the label reads 3天 and is
        // shown.
        dayTv.setVisibility(TextUtils.isEmpty(day) ? View.GONE : View.VISIBLE);
        // The text is set even while hidden, so a null day writes null天 into a label that stays
        // GONE.
        dayTv.setText(day + "天");
        hourTv.setText(hour);
        minuteTv.setText(minute);
        secondTv.setText(second);
    }
}
