/*
 * Drives the inherited hour, minute and second boxes from a CountDownService timer, redrawing once
 * a second through a Runnable that reposts itself on the view's handler. setTimerTag stores the
 * tag, asks for the service instance asynchronously and starts the loop. Attaching restarts the
 * loop and detaching stops it. Until the service callback arrives, the display reads 00:00:00.
 */
package com.belrivel.materialcloud.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.fenrilio.helper.service.CountDownService;

import java.util.Locale;

/**
 * 砍价倒计时：shows, every second, the time left on the framework CountDownService's count-down
 * for the tag (BargainActivity starts it under "-1").
 */
public class CountDownView extends CountDownThreeView {
    private String timerTag;
    private CountDownService service;
    /**
     * Reposts itself after each update, so one chain keeps running as long as callers remove it
     * before posting again.
     */
    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            update();
            postDelayed(this, 1000);
        }
    };

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimerTag(String tag) {
        timerTag = tag;
        CountDownService.StartService(new CountDownService.OnServiceCallBack() {
            @Override
            public void onService(CountDownService countDownService) {
                // Stored for millisLeft to query; update runs at once so the display need not wait
                // for the next tick.
                service = countDownService;
                update();
            }
        });
        // Removing first keeps a repeated setTimerTag from starting a second chain that would tick
        // twice a second.
        removeCallbacks(tick);
        postDelayed(tick, 1000);
    }

    private void update() {
        // Rounds up to whole seconds: 1 ms left shows 00:00:01. Hours are not wrapped at 24, so
        // 90061 s gives 25:01:01, and the day label stays hidden because day is "".
        long seconds = (millisLeft() + 999) / 1000;
        onTime("", two(seconds / 3600), two(seconds / 60 % 60), two(seconds % 60));
    }

    private static String two(long value) {
        return String.format(Locale.CHINA, "%02d", value);
    }

    private long millisLeft() {
        return service == null ? 0 : service.getMillisLeft(timerTag);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Without a tag there is nothing to count, so the loop resumes on reattach only after
        // setTimerTag has run; post shows the time at once.
        if (timerTag != null) {
            removeCallbacks(tick);
            post(tick);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the chain so a detached view does not keep posting.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
