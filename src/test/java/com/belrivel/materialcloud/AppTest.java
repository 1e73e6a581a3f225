package com.belrivel.materialcloud;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import apiserver.ApiServer;
import com.fenrilio.helper.http.Http;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared base of the tests: a fresh stand-in API server for each test, the app pointed at it, and
 * waiting for the app's requests, which answer on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {

    protected ApiServer server;

    @Before
    public void startServer() {
        server = ApiServer.start();
        System.setProperty("http.server", server.base());
        // the app's fixed picture hosts reach the stand-in as their proxy; loopback stays direct
        java.net.URI root = java.net.URI.create(server.root());
        System.setProperty("http.proxyHost", root.getHost());
        System.setProperty("http.proxyPort", String.valueOf(root.getPort()));
        System.setProperty("location.province", "浙江省");
        System.setProperty("location.city", "杭州市");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds; false after the timeout. */
    protected boolean idleUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return true;
                }
                Thread.sleep(20);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        return false;
    }

    /**
     * Lets the requests under way finish: returns once no request is running and the main looper
     * has stayed idle for 100 ms.
     */
    protected void settle() {
        ThreadPoolExecutor http = ReflectionHelpers.getField(Http.getInstance(), "executor");
        long end = System.currentTimeMillis() + 10000;
        for (int quiet = 0; quiet < 10 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = http.getActiveCount() > 0 || !shadowOf(Looper.getMainLooper()).isIdle() ? 0 : quiet + 1;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected <A extends Activity> A open(Class<A> type) {
        A activity = Robolectric.buildActivity(type).setup().get();
        settle();
        return activity;
    }

    /** Opens the activity with the intent an earlier screen started, as the system would. */
    protected <A extends Activity> A open(Class<A> type, android.content.Intent intent) {
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Opens the screen that the activity started last, checking its class. */
    @SuppressWarnings("unchecked")
    protected <A extends Activity> A follow(Activity from, Class<A> type) {
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return open(type, intent);
    }

    /** The next service that the app has started under that class name, or null. */
    protected static android.content.Intent startedService(String name) {
        android.content.Intent intent;
        do {
            intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (intent != null && !name.equals(intent.getComponent().getClassName()));
        return intent;
    }

    /** Taps the view and lets its requests finish. */
    protected void tap(View view) {
        view.performClick();
        settle();
    }

    protected void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Logs in as the seed's user 1 (13800000000 / 123456) the way LoginActivity saves it. */
    protected void loginAsSeedUser() {
        com.belrivel.materialcloud.base.BaseApplication.preferences.saveUid("1");
    }

    /** The address of the picture that Glide has put in the view, or null while it has none. */
    protected static String shownPicture(android.widget.ImageView view) {
        Object request = view.getTag();
        return request instanceof com.bumptech.glide.request.Request && ((com.bumptech.glide.request.Request) request).isComplete()
                ? String.valueOf((Object) ReflectionHelpers.getField(request, "model")) : null;
    }

    protected String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The view is laid out at least as wide as its text, measured with its own paint, and its padding. */
    protected static void assertWhole(TextView view) {
        float text = view.getPaint().measureText(view.getText().toString());
        org.junit.Assert.assertTrue(view.getText() + ": " + view.getWidth() + " < " + text,
                view.getWidth() >= text + view.getPaddingLeft() + view.getPaddingRight());
    }

    /** Every shown text under the view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        for (TextView shown : shown(view, TextView.class)) {
            CharSequence text = shown.getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        return out;
    }

    /** Every shown view of the type under the view (itself included), in order. */
    protected static <V extends View> List<V> shown(View view, Class<V> type) {
        List<V> out = new ArrayList<>();
        collect(view, type, out);
        return out;
    }

    private static <V extends View> void collect(View view, Class<V> type, List<V> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }
}
