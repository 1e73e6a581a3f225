package com.fenrilio.helper.scale;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Scales layouts drawn in px at the design width to the screen width.
 */
public class ScaleScreenHelperFactory {
    private static ScaleScreenHelperFactory instance;

    private final float ratio;
    private final float textScale;
    // Views already scaled, so a row scaled again on rebind keeps its size
    private final Set<View> scaled = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    private ScaleScreenHelperFactory(Resources resources, int designWidth, float textScale) {
        ratio = (float) resources.getDisplayMetrics().widthPixels / designWidth;
        this.textScale = textScale;
    }

    /**
     * Set up from @AppInit: design width in px and the extra factor for text sizes.
     */
    public static void create(Context context, int designWidth, float textScale) {
        instance = new ScaleScreenHelperFactory(context.getResources(), designWidth, textScale);
    }

    public static ScaleScreenHelperFactory getInstance() {
        if (instance == null) instance = new ScaleScreenHelperFactory(Resources.getSystem(), 720, 1f);
        return instance;
    }

    /**
     * Design px to screen px.
     */
    public float getSize(int size) {
        return size * ratio;
    }

    public int getWidthHeight(int size) {
        return scale(size);
    }

    /**
     * Scales sizes, margins, paddings and text sizes of the whole tree; returns the same view.
     */
    public View loadViewGroup(ViewGroup viewGroup) {
        scaleView(viewGroup);
        return viewGroup;
    }

    private void scaleView(View view) {
        if (!scaled.add(view)) return;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            if (lp.width > 0) lp.width = scale(lp.width);
            if (lp.height > 0) lp.height = scale(lp.height);
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) lp;
                mp.setMargins(scale(mp.leftMargin), scale(mp.topMargin), scale(mp.rightMargin), scale(mp.bottomMargin));
            }
            view.setLayoutParams(lp);
        }
        view.setPadding(scale(view.getPaddingLeft()), scale(view.getPaddingTop()),
                scale(view.getPaddingRight()), scale(view.getPaddingBottom()));
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * ratio * textScale);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) scaleView(group.getChildAt(i));
        }
    }

    // Positive sizes stay at least 1 px
    private int scale(int px) {
        if (px == 0) return 0;
        int v = Math.round(px * ratio);
        return v == 0 ? (px > 0 ? 1 : -1) : v;
    }
}
