/*
 * Checks the start and the home screen: the home list's content and banner, the flash-sale
 * countdown, pull-to-refresh, the located city and the city picker, the update dialog and its
 * download, the fan menu's login gate and the back-key hint. start() opens MainActivity and waits
 * until the home list holds more than one item before any test looks at it. Texts are matched
 * through find, a depth-first search of visible views for an exact trimmed text, and homeTexts,
 * which scrolls the list so every row gets bound. Tests change the server's store before start()
 * when the first load must see the change.
 */
package com.belrivel.materialcloud;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.belrivel.materialcloud.activity.BrandSelectActivity;
import com.belrivel.materialcloud.activity.LoginActivity;
import com.belrivel.materialcloud.activity.MainActivity;
import com.belrivel.materialcloud.activity.MyCollectActivity;
import com.belrivel.materialcloud.activity.SearchResultActivity;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.service.CountDownService;
import com.belrivel.materialcloud.utils.AppUpdateDialog;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start & home jobs (JOBS.md 1–6), against the stub server. */
public class StartHomeJobsTest extends AppTest {

    @Test
    public void job01_startLandsOnHome() {
        MainActivity main = start();
        View root = main.getWindow().getDecorView();
        // The city 杭州市 comes from the location, as job03 shows.
        assertTrue(texts(root).containsAll(Arrays.asList("杭州市", "搜索商品", "领券中心", "首页", "分类", "购物车", "我的")));
        assertEquals(View.GONE, main.findViewById(R.id.main_empty_ll).getVisibility());
        // the app is as new as the server's version: no update prompt, and the loading dialog is gone
        assertNull(shownDialog());
    }

    @Test
    public void job02_browseHomePage() throws Exception {
        MainActivity main = start();
        RecyclerView list = main.findViewById(R.id.home_rv);
        Set<String> texts = homeTexts(list);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("领券中心", "积分商城", "特价活动", "批发",
                "限时秒杀", "更多秒杀", "主题馆", "水工", "五金", "值得买", "国标电线 安心之选", "耍大牌", "海螺", "品牌推荐")));
        // the banner has a page (and a dot under it) for each of the server's two banners
        ViewGroup banner = list.findViewById(R.id.home_banner_cb);
        assertEquals(2, ((ViewGroup) banner.getChildAt(1)).getChildCount());
        // the flash-sale countdown ticks once the system runs the service the row starts
        View timer = list.findViewById(R.id.home_header_seckill_timeview);
        String shown = String.join("", texts(timer));
        Robolectric.buildService(CountDownService.class, startedService(CountDownService.class.getName())).create().startCommand(0, 1);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // For example, 01:00:05 before gives 3605 seconds, and the second reading must be 3604,
        // 01:00:04.
        assertEquals(seconds(shown) - 1, seconds(String.join("", texts(timer))));
        // pull to refresh loads the server's home page again
        server.store.find("categories", "1").put("title", "新水工");
        SwipeRefreshLayout srl = main.findViewById(R.id.home_srl);
        // The refresh listener is read from SwipeRefreshLayout's private mListener by reflection,
        // so onRefresh can be called as a pull gesture would.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Refreshing is switched on first, so the false read after settling shows that the page
        // turned the spinner off.
        srl.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(srl)).onRefresh();
        settle();
        assertFalse(srl.isRefreshing());
        assertTrue(homeTexts(list).contains("新水工"));
    }

    @Test
    public void job03_locateAndPickCity() throws Exception {
        loginAsSeedUser();
        // User 1's city history is what the picker lists under 历史访问目的地.
        server.store.find("users", "1").put("city_history", new JSONArray().put("成都市"));
        MainActivity main = start();
        // first start: the location's city is saved and shown
        assertEquals("杭州市", BaseApplication.preferences.readLocation());
        assertEquals("杭州市", ((TextView) main.findViewById(R.id.home_city_tv)).getText().toString());
        tap(main, R.id.home_city_tv);
        List<String> texts = texts(picker(main));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("选择城市", "搜索城市", "定位城市", "热门城市",
                "上海市", "广州市", "历史访问目的地", "成都市", "南京市")));
        tap(find(picker(main), "上海市"));
        // Picking a city dismisses the picker, shows the city and saves it in the preferences.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("CityPicker"));
        assertEquals("上海市", ((TextView) main.findViewById(R.id.home_city_tv)).getText().toString());
        assertEquals("上海市", BaseApplication.preferences.readLocation());
    }

    // 3: with no city from the location, locating goes on until the screen is destroyed
    @Test
    public void job03_locatingStopsAtDestroy() {
        System.clearProperty("location.city");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // The location client is a private field of the activity, read by reflection.
        LocationClient client = ReflectionHelpers.getField(controller.get(), "mLocationClient");
        assertTrue(client.isStarted());
        controller.pause().stop().destroy();
        assertFalse(client.isStarted());
    }

    @Test
    public void job03_searchCityInPicker() {
        MainActivity main = start();
        tap(main, R.id.home_city_tv);
        tap(find(picker(main), "搜索城市"));
        SearchResultActivity search = follow(main, SearchResultActivity.class);
        EditText key = search.findViewById(R.id.search_content_et);
        // A blank key of only spaces is refused like an empty one.
        key.setText("  ");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("搜索内容不能为空", lastToast());
        key.setText("南京");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        RecyclerView list = search.findViewById(R.id.recycle_view);
        assertEquals(Arrays.asList("南京市"), texts(list));
        tap(list.getChildAt(0));
        // Picking a result finishes the search screen and hands the city back to the home screen.
        assertTrue(search.isFinishing());
        assertEquals("南京市", ((TextView) main.findViewById(R.id.home_city_tv)).getText().toString());
        assertEquals("南京市", BaseApplication.preferences.readLocation());
    }

    @Test
    public void job03_cityNotServedShowsEmptyPage() {
        MainActivity main = start();
        tap(main, R.id.home_city_tv);
        // 广州市 can be picked from the picker but is not served, so the empty page replaces the home
        // page.
        tap(find(picker(main), "广州市"));
        View empty = main.findViewById(R.id.main_empty_ll);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertTrue(texts(empty).containsAll(Arrays.asList("广州市", "当前城市暂未开通服务", "切换城市")));
        // 切换城市 opens the picker again, and a served city brings the home page back
        tap(main, R.id.home_empty_switchcity_tv);
        tap(find(picker(main), "北京市"));
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals("北京市", ((TextView) main.findViewById(R.id.home_city_tv)).getText().toString());
    }

    @Test
    public void job04_newVersionShowsUpdateDialog() throws Exception {
        // A version_code of 2 is newer than the app's, which makes start() show the update dialog.
        server.store.data.getJSONObject("version").put("version", "1.0.1").put("version_code", 2).put("content", "修复已知问题");
        MainActivity main = start();
        Dialog dialog = shownDialog();
        assertTrue(dialog instanceof AppUpdateDialog);
        View root = dialog.getWindow().getDecorView();
        assertTrue(texts(root).containsAll(Arrays.asList("云辅材 1.0.1", "修复已知问题", "取消", "更新")));
        tap(root.findViewById(R.id.update_confirm_tv));
        assertFalse(dialog.isShowing());
        assertEquals("下载中，在通知栏可查看下载进度", lastToast());
        DownloadManager dm = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        // The first request given to the DownloadManager must point at the server's apk address.
        assertEquals("https://www.app-download.example/app/release.apk",
                shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
    }

    @Test
    public void job05_fanMenu() {
        MainActivity main = start();
        // Each pair is a label index and the tab_location its login intent must carry, e.g. {1,
        // 12}: 常购商品 expects 12; 智能料单 (index 2) is left out because it needs no login.
        int[][] gated = {{1, 12}, {3, 11}, {4, 14}};
        // The empty first label keeps the indexes in line with the gated pairs, 1 to 4.
        String[] labels = {"", "常购商品", "智能料单", "收藏夹", "拍照下单"};
        for (int[] item : gated) {
            tap(main, R.id.navigation_order_smb);
            tapItem(main, labels[item[0]]);
            // getNextStartedActivity consumes each intent, so every round checks only its own
            // start.
            Intent login = shadowOf(main).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            assertEquals(item[1], login.getIntExtra("tab_location", 0));
        }
        // the menu closes after a tap
        assertFalse(texts(main.getWindow().getDecorView()).contains("常购商品"));
        tap(main, R.id.navigation_order_smb);
        tapItem(main, "智能料单");
        assertNotNull(follow(main, BrandSelectActivity.class));
        // After logging in, 收藏夹 opens its screen instead of the login screen.
        loginAsSeedUser();
        tap(main, R.id.navigation_order_smb);
        tapItem(main, "收藏夹");
        assertNotNull(follow(main, MyCollectActivity.class));
    }

    @Test
    public void job06_firstBackShowsHint() {
        MainActivity main = start();
        // Only the key-down event is sent; one back press shows the hint and leaves the activity
        // running.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
        assertEquals("再按一次退出程序", lastToast());
        assertFalse(main.isFinishing());
    }

    private static long seconds(String hms) {
        String[] p = hms.split(":");
        // Reads "h:m:s" into seconds, e.g. 01:02:03 gives 3 × 0 + 3600 + 120 + 3 = 3723; a text
        // with fewer than three parts throws.
        return Long.parseLong(p[0]) * 3600 + Long.parseLong(p[1]) * 60 + Long.parseLong(p[2]);
    }

    /** Taps the fan menu's item with that label. */
    private void tapItem(MainActivity main, String label) {
        // The parent of the label's TextView is tapped, not the label itself.
        tap((View) find(main.getWindow().getDecorView(), label).getParent());
    }

    private MainActivity start() {
        MainActivity main = open(MainActivity.class);
        final RecyclerView list = main.findViewById(R.id.home_rv);
        // If the list never holds more than one item, the assertion fails the test here.
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1));
        settle();
        return main;
    }

    /** The content of the shown city picker. */
    private View picker(MainActivity main) {
        DialogFragment picker = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("CityPicker");
        // The assertion's message names the cause when the picker is not on screen.
        assertNotNull("city picker not shown", picker);
        return picker.getView();
    }

    /** The dialog on screen, if any. */
    private Dialog shownDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The first dialog still showing wins; shown but dismissed dialogs are skipped, and
            // none gives null.
            if (dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    /** The shown view whose text is exactly the text. */
    private View find(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree from the search.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every text of the home list, scrolled through from top to bottom. */
    private Set<String> homeTexts(RecyclerView list) {
        // A LinkedHashSet keeps the order in which texts were first seen and drops the repeats of
        // rows bound more than once.
        Set<String> out = new LinkedHashSet<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position is scrolled to and the looper idled, so the row is laid out and bound
            // before its texts are read.
            list.scrollToPosition(i);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            out.addAll(texts(list));
        }
        // Scrolling back to the top leaves the header rows attached, so later findViewById calls
        // on the banner or the timer still find them.
        list.scrollToPosition(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return out;
    }
}
