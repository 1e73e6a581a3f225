// Replacement for the sector menu's button model (library not served): an icon, its padding and
// optional label texts.
package com.rance.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public class ButtonData {
    private Drawable icon;
    private int paddingPx;
    private String[] texts = new String[0];

    public static ButtonData buildIconButton(Context context, int iconRes, float paddingDp) {
        ButtonData data = new ButtonData();
        data.icon = ContextCompat.getDrawable(context, iconRes);
        data.paddingPx = (int) (paddingDp * context.getResources().getDisplayMetrics().density + 0.5f);
        return data;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public int getPaddingPx() {
        return paddingPx;
    }

    public String[] getTexts() {
        return texts;
    }

    public void setTexts(String[] texts) {
        this.texts = texts == null ? new String[0] : texts;
    }
}
