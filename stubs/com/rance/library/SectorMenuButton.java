// Small working replacement for the sector menu button (library not served). The view itself is
// the main button (ButtonData 0); tapping it lays the items 1..n out in a fan above it, on an
// overlay in the activity's content view. Tapping an item reports onButtonClicked(index) and
// collapses; tapping outside collapses.
package com.rance.library;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SectorMenuButton extends FrameLayout {
    private final ImageView mainIcon;
    private List<ButtonData> buttonDatas = new ArrayList<>();
    private ButtonEventListener listener;
    private OnClickListener extraClick;
    private FrameLayout overlay;
    private ImageView overlayMain;

    public SectorMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mainIcon = new ImageView(context);
        mainIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mainIcon, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (overlay == null) expand();
                else collapse();
                if (extraClick != null) extraClick.onClick(v);
            }
        });
    }

    /** A listener set from outside runs after the toggle, which stays. */
    @Override
    public void setOnClickListener(OnClickListener l) {
        extraClick = l;
    }

    public void setButtonDatas(List<ButtonData> datas) {
        buttonDatas = datas;
        refreshMain();
    }

    public List<ButtonData> getButtonDatas() {
        return buttonDatas;
    }

    public void setButtonEventListener(ButtonEventListener listener) {
        this.listener = listener;
    }

    private void refreshMain() {
        if (buttonDatas.isEmpty()) return;
        ButtonData main = buttonDatas.get(0);
        for (ImageView iv : new ImageView[]{mainIcon, overlayMain}) {
            if (iv == null) continue;
            iv.setImageDrawable(main.getIcon());
            iv.setPadding(main.getPaddingPx(), main.getPaddingPx(), main.getPaddingPx(), main.getPaddingPx());
        }
    }

    private void expand() {
        Activity activity = activity();
        if (activity == null || buttonDatas.size() < 2) return;
        ViewGroup content = activity.findViewById(android.R.id.content);
        overlay = new FrameLayout(getContext());
        overlay.setBackgroundColor(0x99000000);
        overlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                collapse();
            }
        });

        // Centre of the main button, relative to the content view.
        int[] me = new int[2];
        int[] parent = new int[2];
        getLocationInWindow(me);
        content.getLocationInWindow(parent);
        float cx = me[0] - parent[0] + getWidth() / 2f;
        float cy = me[1] - parent[1] + getHeight() / 2f;
        float density = getResources().getDisplayMetrics().density;
        float radius = 110 * density;
        int itemW = (int) (72 * density);
        int iconSize = (int) (44 * density);

        int n = buttonDatas.size() - 1;
        for (int i = 1; i <= n; i++) {
            final int index = i;
            ButtonData data = buttonDatas.get(i);
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView icon = new ImageView(getContext());
            icon.setImageDrawable(data.getIcon());
            icon.setPadding(data.getPaddingPx(), data.getPaddingPx(), data.getPaddingPx(), data.getPaddingPx());
            item.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
            if (data.getTexts().length > 0) {
                TextView label = new TextView(getContext());
                label.setText(data.getTexts()[0]);
                label.setTextColor(Color.WHITE);
                label.setTextSize(12);
                item.addView(label);
            }
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    collapse();
                    if (listener != null) listener.onButtonClicked(index);
                }
            });
            // Items spread over the upper half circle, from left (180°) to right (0°).
            double angle = Math.PI - Math.PI * i / (n + 1);
            LayoutParams lp = new LayoutParams(itemW, LayoutParams.WRAP_CONTENT);
            lp.leftMargin = (int) (cx + radius * Math.cos(angle) - itemW / 2f);
            lp.topMargin = (int) (cy - radius * Math.sin(angle) - iconSize / 2f);
            overlay.addView(item, lp);
        }
        // A copy of the main button above the dim layer; tapping it collapses too.
        overlayMain = new ImageView(getContext());
        overlayMain.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LayoutParams mainLp = new LayoutParams(getWidth(), getHeight());
        mainLp.leftMargin = me[0] - parent[0];
        mainLp.topMargin = me[1] - parent[1];
        overlay.addView(overlayMain, mainLp);
        content.addView(overlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (listener != null) listener.onExpand();
        refreshMain();
    }

    private void collapse() {
        if (overlay == null) return;
        ((ViewGroup) overlay.getParent()).removeView(overlay);
        overlay = null;
        overlayMain = null;
        if (listener != null) listener.onCollapse();
        refreshMain();
    }

    private Activity activity() {
        Context c = getContext();
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
