/*
 * A horizontal stepper built in code: a minus TextView, a number-only EditText and a plus
 * TextView, with a thin border around them. The buttons go through setAmount, which only rewrites
 * the field text. afterTextChanged then parses that text into amount, caps values above
 * goods_storage and tells the listener. So amount always mirrors the field, and the listener hears
 * typed edits, button steps and setAmount calls alike.
 */
package com.belrivel.ammountmanager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Quantity stepper: minus, amount field, plus. The amount stays between 1 (the minus button
 * stops there) and the stock set by setGoods_storage; every change of the field, including
 * setAmount, reaches the listener.
 */
public class AmountView extends LinearLayout implements View.OnClickListener, TextWatcher {

    /**
     * Updated only in afterTextChanged. An empty field gives 0.
     */
    private int amount = 1;
    /**
     * Integer.MAX_VALUE until setGoods_storage is called, so by default there is no upper limit.
     */
    private int goods_storage = Integer.MAX_VALUE;
    private OnAmountChangeListener listener;
    private final EditText etAmount;
    private final TextView btnDecrease;
    private final TextView btnIncrease;

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        GradientDrawable border = new GradientDrawable();
        border.setStroke(dp(1), Color.parseColor("#dddddd"));
        setBackground(border);
        // Views are added in the order they are created, which puts minus, field and plus from
        // left to right.
        btnDecrease = button("-");
        etAmount = new EditText(context);
        etAmount.setBackground(null);
        etAmount.setGravity(Gravity.CENTER);
        etAmount.setMinWidth(dp(40));
        etAmount.setPadding(dp(4), 0, dp(4), 0);
        etAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        etAmount.setInputType(InputType.TYPE_CLASS_NUMBER);
        // At most 9 digits, so the text always fits Integer.parseInt (999,999,999 is below
        // 2,147,483,647).
        etAmount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        // Set before the watcher is attached at the end of the constructor, so this initial text
        // goes through no afterTextChanged call.
        etAmount.setText(String.valueOf(amount));
        addView(etAmount, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        btnIncrease = button("+");
        etAmount.addTextChangedListener(this);
    }

    private TextView button(String text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(Color.parseColor("#333333"));
        button.setPadding(dp(10), 0, dp(10), 0);
        button.setOnClickListener(this);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return button;
    }

    private int dp(int dp) {
        // Rounds to the nearest pixel. For example, 10 dp at density 2.75 gives 27.5 + 0.5, which
        // is 28 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setOnAmountChangeListener(OnAmountChangeListener listener) {
        this.listener = listener;
    }

    /** The upper limit (stock). */
    public void setGoods_storage(int goods_storage) {
        // The current amount is not checked again here. A lower limit takes effect on the next
        // text change.
        this.goods_storage = goods_storage;
    }

    public void setAmount(int amount) {
        // Checks no limit itself. amount and the listener are updated through afterTextChanged.
        etAmount.setText(String.valueOf(amount));
    }

    /** Whether the amount can be typed in. */
    public void setEtAmountFoucus(boolean focus) {
        etAmount.setFocusable(focus);
        etAmount.setFocusableInTouchMode(focus);
        etAmount.setCursorVisible(focus);
    }

    @Override
    public void onClick(View v) {
        // Any view other than btnDecrease is treated as the plus button.
        if (v == btnDecrease) {
            if (amount > 1) {
                setAmount(amount - 1);
            }
        } else if (amount < goods_storage) {
            setAmount(amount + 1);
        } else if (listener != null) {
            listener.toastInsufficient();
        }
        // Puts the cursor after the last digit once the text has been replaced.
        etAmount.setSelection(etAmount.length());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // No sign is accepted by the number input type, so the parsed value is 0 or more.
        amount = TextUtils.isEmpty(s) ? 0 : Integer.parseInt(s.toString());
        // A typed amount above the stock falls back to the stock.
        if (amount > goods_storage && amount > 0) {
            if (listener != null) {
                listener.toastInsufficient();
            }
            // Rewriting the text runs afterTextChanged again with the stock value, which passes
            // the check and reaches onAmountChange. For example, with stock 5, typing 12 shows the
            // toast, sets the text to 5 and reports 5. Math.max stops a negative stock from being
            // written. The return keeps this outer call from also reporting the over-limit value.
            setAmount(Math.max(goods_storage, 0));
            return;
        }
        if (listener != null) {
            listener.onAmountChange(this, amount);
        }
    }

    /**
     * onAmountChange receives every accepted value, including 0 for an empty field.
     * toastInsufficient fires when the limit is hit by the plus button or by typing.
     */
    public interface OnAmountChangeListener {
        void onAmountChange(View view, int amount);

        void toastInsufficient();
    }
}
