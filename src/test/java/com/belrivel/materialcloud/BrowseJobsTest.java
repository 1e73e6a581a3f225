/*
 * Robolectric tests that drive the app's browsing, search, brand, flash-sale, favourites and
 * history screens against the per-test API server that the base class starts. Each test first
 * edits the server's store, then opens screens with open or follow, taps views and checks what
 * appears: shown texts, adapter data, started intents, toasts and the store's rows. Store edits
 * must come before the screen that reads them, because opening and tapping both run settle, which
 * waits for every request to finish. The private helpers at the end find views by their shown
 * text, pick home-page rows by item type, select tabs and locate dialogs and pagers.
 */
package com.belrivel.materialcloud;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belrivel.materialcloud.activity.BrandListActivity;
import com.belrivel.materialcloud.activity.BrandProductListActivity;
import com.belrivel.materialcloud.activity.BrandSelectActivity;
import com.belrivel.materialcloud.activity.BrowseListActivity;
import com.belrivel.materialcloud.activity.BusinessActivity;
import com.belrivel.materialcloud.activity.LimitBuyActivity;
import com.belrivel.materialcloud.activity.LoginActivity;
import com.belrivel.materialcloud.activity.MainActivity;
import com.belrivel.materialcloud.activity.MoreGoodsActivity;
import com.belrivel.materialcloud.activity.MyCollectActivity;
import com.belrivel.materialcloud.activity.NoopsycheMaterialActivity;
import com.belrivel.materialcloud.activity.OftenBuyActivity;
import com.belrivel.materialcloud.activity.ProductDetailsActivity;
import com.belrivel.materialcloud.activity.SearchActivity;
import com.belrivel.materialcloud.activity.SearchDetailActivity;
import com.belrivel.materialcloud.activity.SpecialActivity;
import com.belrivel.materialcloud.dialog.GoodsInfoDialog;
import com.belrivel.materialcloud.dialog.ShareDialog;
import com.belrivel.materialcloud.dialog.TipDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browse and search jobs (JOBS.md 21–34), through the real screens against the stub server. */
public class BrowseJobsTest extends AppTest {

    @Test
    public void job21_browseByCategory() throws Exception {
        // These 11 copies of product 2 get ids 901 to 9011. Together with the two products the tab
        // already lists, that makes 13 rows, which is more than the first page of 10 holds.
        extraProducts(11);
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.navigation_classily);
        View root = main.getWindow().getDecorView();
        assertTrue(texts(root).containsAll(Arrays.asList("水管", "伟星PPR水管")));

        selectTab(root, R.id.classily_tl, 1);
        assertTrue(texts(root.findViewById(R.id.classily_category_rv)).contains("电线"));
        RecyclerView goods = root.findViewById(R.id.classily_content_rv);
        // data counts the adapter's loaded items, not its rows, so a footer row does not change
        // the number.
        assertEquals(10, data(goods).size());
        assertTrue(texts(goods).containsAll(Arrays.asList("正泰BV2.5电线", "正泰BV4电线", "¥***")));
        // Scrolling to the last row makes the list ask for the next page, and settle waits for
        // that request. Here the items grow from 10 to 13.
        goods.scrollToPosition(goods.getAdapter().getItemCount() - 1);
        settle();
        assertEquals(13, data(goods).size());
        // Nothing is left to load, so this second scroll only brings the end-of-list text into the
        // rows.
        goods.scrollToPosition(goods.getAdapter().getItemCount() - 1);
        settle();
        assertTrue(texts(goods).containsAll(Arrays.asList("电线11号", "没有更多数据了")));

        tapText(goods, "电线11号");
        // The eleventh copy made by extraProducts has id "90" + 11, which is "9011".
        assertEquals("9011", shadowOf(main).getNextStartedActivity().getStringExtra("good_id"));

        // the home page's 泥工 floor opens the 泥 tab
        tap(main, R.id.navigation_home);
        // homeRow(main, 2, 3) is the fourth home row of item type 2. Its picture switches to the
        // category tab inside the same activity, so the root taken earlier still holds the tab
        // bar.
        tap(homeRow(main, 2, 3).findViewById(R.id.item_home_theme_classily_iv));
        assertTrue(((TabLayout) root.findViewById(R.id.classily_tl)).getTabAt(3).isSelected());
        assertEquals(Arrays.asList("水泥", "瓷砖胶"), texts(root.findViewById(R.id.classily_category_rv)));
        assertEquals(Arrays.asList("海螺P.O42.5水泥", "¥***"), products(root));
    }

    @Test
    public void job22_filterBySpecAndBrand() throws Exception {
        // Adds a copy of product 1 with id 95 under brand 4. The brand popup then offers a third
        // brand, and picking the first brand has to drop this copy.
        server.store.list("products").put(new JSONObject(server.store.find("products", "1").toString())
                .put("id", "95").put("title", "兔宝宝电线").put("brand_id", "4"));
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.navigation_classily);
        View root = main.getWindow().getDecorView();
        selectTab(root, R.id.classily_tl, 1);
        View popup = root.findViewById(R.id.classily_popu);

        tap(main, R.id.classily_brand_tv);
        // The popup lists the all entry first, then one entry for each brand found among the tab's
        // products.
        assertEquals(Arrays.asList("全部", "正泰", "兔宝宝"), texts(popup));
        tapText(popup, "正泰");
        // Picking an entry closes the popup as well as filtering the list.
        assertEquals(View.GONE, popup.getVisibility());
        assertEquals(Arrays.asList("正泰BV2.5电线", "¥***", "正泰BV4电线", "¥***"), products(root));

        tap(main, R.id.classily_spec_tv);
        assertTrue(texts(popup).containsAll(Arrays.asList("全部", "红", "蓝", "2.5平方", "4平方")));
        tapText(popup, "2.5平方");
        // The spec pick narrows the list that is already filtered by brand, so only one product is
        // left.
        assertEquals(Arrays.asList("正泰BV2.5电线", "¥***"), products(root));

        // from the open brand popup straight to the spec button: the pick is a spec, not a brand
        tap(main, R.id.classily_brand_tv);
        // The brand popup is still open when the spec button is tapped, so the next pick must land
        // in the spec list.
        tap(main, R.id.classily_spec_tv);
        tapText(popup, "4平方");
        assertEquals(Arrays.asList("正泰BV2.5电线", "¥***", "正泰BV4电线", "¥***"), products(root));
    }

    // 22 and 30: a filter tab tapped while the other one's list is open takes its place
    @Test
    public void job22_30_switchFilterTabWhileOpen() throws Exception {
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.navigation_classily);
        View root = main.getWindow().getDecorView();
        selectTab(root, R.id.classily_tl, 1);
        tap(main, R.id.classily_spec_tv);
        tap(main, R.id.classily_brand_tv);
        tapText(root.findViewById(R.id.classily_popu), "正泰");
        assertEquals(Arrays.asList("正泰BV2.5电线", "¥***", "正泰BV4电线", "¥***"), products(root));

        // The same bar on a separate screen, opened directly with id "21". With no login, each of
        // its rows shows the login-for-price text after the price.
        MoreGoodsActivity more = open(MoreGoodsActivity.class, new Intent().putExtra("id", "21"));
        tap(more, R.id.classily_spec_tv);
        tap(more, R.id.classily_brand_tv);
        tapText(more.findViewById(R.id.classily_popu), "正泰");
        assertEquals(Arrays.asList("正泰BV2.5电线", "¥***", "登录后查看价格", "正泰BV4电线", "¥***", "登录后查看价格"),
                products(more.getWindow().getDecorView()));
    }

    @Test
    public void job21_22_emptyCategories() throws Exception {
        // 油工 loses its subcategory, 泥工 both of its; 木工's only product goes
        server.store.remove("categories", server.store.find("categories", "31"));
        server.store.remove("categories", server.store.find("categories", "41"));
        server.store.remove("categories", server.store.find("categories", "42"));
        server.store.remove("products", server.store.find("products", "6"));
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.navigation_classily);
        View root = main.getWindow().getDecorView();

        // Tab 2 has lost its only subcategory, so the subcategory list is empty, yet the tab's own
        // product still loads.
        selectTab(root, R.id.classily_tl, 2);
        assertTrue(texts(root.findViewById(R.id.classily_category_rv)).isEmpty());
        assertEquals(Arrays.asList("立邦净味乳胶漆", "¥***"), products(root));

        selectTab(root, R.id.classily_tl, 4);
        // Tab 4 is left with no products. The screen only shows a toast, the spec and brand
        // buttons each show their own toast, and the popup stays hidden.
        assertEquals("该城市暂无商品", lastToast());
        assertTrue(products(root).isEmpty());
        tap(main, R.id.classily_spec_tv);
        assertEquals("暂无规格分类", lastToast());
        tap(main, R.id.classily_brand_tv);
        assertEquals("暂无品牌分类", lastToast());
        assertEquals(View.GONE, root.findViewById(R.id.classily_popu).getVisibility());

        // the home page's 泥工 floor opens the 泥 tab with 泥's own products
        tap(main, R.id.navigation_home);
        tap(homeRow(main, 2, 3).findViewById(R.id.item_home_theme_classily_iv));
        assertTrue(((TabLayout) root.findViewById(R.id.classily_tl)).getTabAt(3).isSelected());
        assertEquals(Arrays.asList("海螺P.O42.5水泥", "¥***", "海螺瓷砖胶", "¥***"), products(root));
    }

    @Test
    public void job23_searchProductsAndBrands() throws Exception {
        // The login makes the server record this user's searches, which the history assertions
        // read back.
        loginAsSeedUser();
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.home_search_ll);
        SearchActivity search = follow(main, SearchActivity.class);
        // The hot words come from the server. The history starts empty because user 1 has none in
        // the store.
        assertEquals(Arrays.asList("电线", "水泥", "水管"), texts(search.findViewById(R.id.search_hot_rv)));
        assertTrue(texts(search.findViewById(R.id.search_history_rv)).isEmpty());

        ((EditText) search.findViewById(R.id.search_content_et)).setText("海螺");
        tap(search, R.id.search_action_tv);
        SearchDetailActivity detail = follow(search, SearchDetailActivity.class);
        assertEquals(Arrays.asList("海螺P.O42.5水泥", "¥28.00/袋", "海螺瓷砖胶", "¥45.00/袋"),
                texts(detail.findViewById(R.id.fragment_search_good_tv)));
        assertEquals(Arrays.asList("海螺"), texts(detail.findViewById(R.id.search_shop_rv)));
        // The search word is saved on the server under user 1 as a JSON array, so toString gives
        // its exact JSON form.
        assertEquals("[\"海螺\"]", server.store.user("1").optJSONArray("search_history").toString());

        // a new word on the results screen
        ((EditText) detail.findViewById(R.id.search_content_et)).setText("正泰");
        // Searching from the results screen reloads the same screen in place, with no new activity
        // started.
        tap(detail, R.id.search_action_tv);
        assertEquals(Arrays.asList("正泰BV2.5电线", "¥199.00/卷", "正泰BV4电线", "¥289.00/卷"),
                texts(detail.findViewById(R.id.fragment_search_good_tv)));
        // Tab 1 of the results holds the brand matches. Tapping one opens that brand's product
        // list with its brand_id.
        selectTab(detail.getWindow().getDecorView(), R.id.search_detail_tl, 1);
        tapText(detail.findViewById(R.id.search_shop_rv), "正泰");
        Intent brand = shadowOf(detail).getNextStartedActivity();
        assertEquals(BrandProductListActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals("1", brand.getStringExtra("brand_id"));

        // the history and hot words search again
        tap(main, R.id.home_search_ll);
        search = follow(main, SearchActivity.class);
        // The newer word comes first in the history.
        assertEquals(Arrays.asList("正泰", "海螺"), texts(search.findViewById(R.id.search_history_rv)));
        tapText(search.findViewById(R.id.search_history_rv), "海螺");
        // Tapping a history word starts the results screen with that word as search_name. Only the
        // intent is checked here; the screen is not opened.
        assertEquals("海螺", shadowOf(search).getNextStartedActivity().getStringExtra("search_name"));
        tapText(search.findViewById(R.id.search_hot_rv), "水泥");
        detail = follow(search, SearchDetailActivity.class);
        assertEquals(Arrays.asList("海螺P.O42.5水泥", "¥28.00/袋"), texts(detail.findViewById(R.id.fragment_search_good_tv)));
    }

    @Test
    public void job23_searchAgainAfterTheScreenIsRecreated() {
        loginAsSeedUser();
        // Built by hand so the controller can recreate the activity. The search afterwards has to
        // run through the views of the new instance.
        ActivityController<SearchDetailActivity> controller = Robolectric.buildActivity(SearchDetailActivity.class,
                new Intent().putExtra("search_name", "海螺")).setup();
        settle();
        controller.recreate();
        settle();
        SearchDetailActivity detail = controller.get();
        ((EditText) detail.findViewById(R.id.search_content_et)).setText("正泰");
        tap(detail, R.id.search_action_tv);
        assertEquals(Arrays.asList("正泰BV2.5电线", "¥199.00/卷", "正泰BV4电线", "¥289.00/卷"),
                texts(detail.findViewById(R.id.fragment_search_good_tv)));
    }

    @Test
    public void job23_searchPagesToTheEnd() throws Exception {
        // 21 copies plus the two products that match the word make 23. Pages of 10 then give 10,
        // 20 and 23 items.
        extraProducts(21);
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.home_search_ll);
        SearchActivity search = follow(main, SearchActivity.class);
        ((EditText) search.findViewById(R.id.search_content_et)).setText("电线");
        tap(search, R.id.search_action_tv);
        RecyclerView goods = follow(search, SearchDetailActivity.class).findViewById(R.id.fragment_search_good_tv);
        assertEquals(10, data(goods).size());
        // Each scroll to the last row loads one more page: 10 becomes 20, then 23.
        for (int size : new int[]{20, 23}) {
            goods.scrollToPosition(goods.getAdapter().getItemCount() - 1);
            settle();
            assertEquals(size, data(goods).size());
        }
    }

    @Test
    public void job24_clearSearchHistory() throws Exception {
        // History is set on the server before the search screen loads, and it is shown in stored
        // order.
        server.store.user("1").put("search_history", new JSONArray().put("水管").put("电线"));
        loginAsSeedUser();
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.home_search_ll);
        SearchActivity search = follow(main, SearchActivity.class);
        assertEquals(Arrays.asList("水管", "电线"), texts(search.findViewById(R.id.search_history_rv)));

        tap(search, R.id.search_clearhistory_iv);
        // The clear button asks for confirmation in a dialog before anything is deleted.
        TipDialog tip = shown(TipDialog.class);
        assertTrue(texts(tip.getWindow().getDecorView()).contains("是否删除历史记录？"));
        tap(tip.findViewById(R.id.tip_confirm_tv));
        // Confirming empties the server's array and the shown list together.
        assertEquals(0, server.store.user("1").optJSONArray("search_history").length());
        assertTrue(texts(search.findViewById(R.id.search_history_rv)).isEmpty());
    }

    @Test
    public void job24_nothingToClear() throws Exception {
        // With no login and no history there is nothing to delete.
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.home_search_ll);
        SearchActivity search = follow(main, SearchActivity.class);
        assertTrue(texts(search.findViewById(R.id.search_history_rv)).isEmpty());
        tap(search, R.id.search_clearhistory_iv);
        // An empty history must not raise the confirmation dialog at all.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof TipDialog);
        }
    }

    @Test
    public void job25_browseBrandLists() throws Exception {
        MainActivity main = open(MainActivity.class);
        // The header action of the first type-3 home row opens a brand list. The type-4 row below
        // opens another brand list with a different title and brands.
        tap(homeRow(main, 3).findViewById(R.id.theme_header_action_iv));
        BrandListActivity worth = follow(main, BrandListActivity.class);
        assertEquals(Arrays.asList("值得买", "正泰", "伟星", "兔宝宝"), texts(worth.getWindow().getDecorView()));

        tap(homeRow(main, 4).findViewById(R.id.theme_header_action_iv));
        BrandListActivity big = follow(main, BrandListActivity.class);
        assertEquals(Arrays.asList("耍大牌", "伟星", "海螺", "兔宝宝"), texts(big.getWindow().getDecorView()));
        tapText(big.findViewById(R.id.brand_list_rv), "海螺");
        Intent next = shadowOf(big).getNextStartedActivity();
        assertEquals(BrandProductListActivity.class.getName(), next.getComponent().getClassName());
        // The brand list passes both the id and the name on to the brand's product screen.
        assertEquals("3", next.getStringExtra("brand_id"));
        assertEquals("海螺", next.getStringExtra("brand_name"));
    }

    @Test
    public void job26_browseBrandProducts() throws Exception {
        loginAsSeedUser();
        MainActivity main = open(MainActivity.class);
        // The first entry of the type-3 row opens its brand's products directly.
        tap(homeRow(main, 3).findViewById(R.id.item_home_worthbuy_one_ll));
        BrandProductListActivity products = follow(main, BrandProductListActivity.class);
        // This screen writes prices with the full-width yen sign, while the other lists use the
        // narrow one, so the strings differ by that character.
        assertEquals(Arrays.asList("正泰", "正泰BV2.5电线", "￥199.00", "正泰BV4电线", "￥289.00"),
                texts(products.getWindow().getDecorView()));
        tapText(products.findViewById(R.id.brand_product_rv), "正泰BV4电线");
        Intent next = shadowOf(products).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("good_id"));
    }

    @Test
    public void job27_openPromotionFromBanner() throws Exception {
        MainActivity main = open(MainActivity.class);
        // Row type 0 is the banner; its pages live in the first ViewPager found under the row.
        ViewPager pages = findPager(homeRow(main, 0));
        for (int i = 0; i < pages.getChildCount(); i++) {
            // ViewPager keeps neighbouring pages as children too. Only the child whose left edge
            // equals the pager's scroll offset is the page on screen, so only that one is tapped.
            if (pages.getChildAt(i).getLeft() == pages.getScrollX()) {
                tap(pages.getChildAt(i));
            }
        }
        BusinessActivity business = follow(main, BusinessActivity.class);
        assertEquals(Arrays.asList("开工季", "正泰BV2.5电线", "¥199.00/卷", "海螺P.O42.5水泥", "¥28.00/袋",
                "兔宝宝生态板", "¥168.00/张", "立邦净味乳胶漆", "¥268.00/桶"), texts(business.getWindow().getDecorView()));
        tapText(business.findViewById(R.id.business_rv), "立邦净味乳胶漆");
        assertEquals("8", shadowOf(business).getNextStartedActivity().getStringExtra("good_id"));
    }

    @Test
    public void job28_browseFlashSalesAndShare() throws Exception {
        MainActivity main = open(MainActivity.class);
        // The share picture of the type-1 home row opens the flash-sale screen.
        tap(homeRow(main, 1).findViewById(R.id.home_shared_iv));
        LimitBuyActivity limit = follow(main, LimitBuyActivity.class);
        RecyclerView slots = limit.findViewById(R.id.limit_buy_time_rv);
        RecyclerView goods = limit.findViewById(R.id.limit_buy_goo_rv);
        List<String> slotTexts = texts(slots);
        assertEquals("抢购中", slotTexts.get(1));
        assertEquals("即将开场", slotTexts.get(3));
        // Keeps the first product title of the slot selected on entry, so a change after the next
        // tap can be detected.
        String running = texts(goods).get(0);

        // Tapping the second slot loads that slot's goods into the same list, replacing the first
        // title.
        tap(slots.getChildAt(1).findViewById(R.id.item_limit_buy_time_ll));
        assertFalse(texts(goods).get(0).equals(running));
        tapText(goods, texts(goods).get(0));
        Intent next = shadowOf(limit).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), next.getComponent().getClassName());
        // A product opened from a flash-sale slot carries the sku extra along with the product.
        assertTrue(next.hasExtra("limit_select_sku_id"));

        tap(limit, R.id.base_toolbar_right_iv);
        ShareDialog share = shown(ShareDialog.class);
        tap(share.findViewById(R.id.share_session_ll));
        // With no share app installed, the share button only shows a toast.
        assertEquals("未安装微信", lastToast());
    }

    @Test
    public void job28_loginReloadKeepsRunningSlotSelected() throws Exception {
        MainActivity main = open(MainActivity.class);
        tap(homeRow(main, 1).findViewById(R.id.home_shared_iv));
        LimitBuyActivity limit = follow(main, LimitBuyActivity.class);
        // signing in reloads the flash sales through the same request
        LoginActivity login = open(LoginActivity.class);
        ((TextView) login.findViewById(R.id.login_mobile_et)).setText("13800000000");
        ((TextView) login.findViewById(R.id.login_password_et)).setText("123456");
        // The login and the reload it triggers both run during this tap's settle, while the
        // flash-sale screen stays open underneath.
        tap(login, R.id.login_action_tv);
        RecyclerView slots = limit.findViewById(R.id.limit_buy_time_rv);
        // the running slot keeps the selected look (the picture), not the plain colour of the others
        assertFalse(slots.getChildAt(0).findViewById(R.id.item_limit_buy_time_ll).getBackground() instanceof ColorDrawable);
        // The second slot still has the plain colour background after the reload.
        assertTrue(slots.getChildAt(1).findViewById(R.id.item_limit_buy_time_ll).getBackground() instanceof ColorDrawable);
    }

    @Test
    public void job28_noFlashSales() throws Exception {
        MainActivity main = open(MainActivity.class);
        // The store is changed after the home page has loaded, so only the flash-sale screen's
        // request sees the empty list of hours.
        server.store.data.getJSONObject("limit_buy").put("hours", new JSONArray());
        tap(homeRow(main, 1).findViewById(R.id.home_shared_iv));
        LimitBuyActivity limit = follow(main, LimitBuyActivity.class);
        // With no hours the screen shows its empty view and hides the slot bar and the share
        // button.
        assertEquals(View.VISIBLE, limit.findViewById(R.id.rl_no_data).getVisibility());
        assertEquals(View.GONE, limit.findViewById(R.id.ll_top).getVisibility());
        assertEquals(View.GONE, limit.findViewById(R.id.base_toolbar_right_iv).getVisibility());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void job28_slotHeightsFollowTheScreen() throws Exception {
        // 1080 px across a 720 px design: 1.5 times, so 112 and 96 design px become 168 and 144
        LimitBuyActivity limit = open(LimitBuyActivity.class);
        // Opened directly, without passing through the home page.
        RecyclerView slots = limit.findViewById(R.id.limit_buy_time_rv);
        tap(slots.getChildAt(1).findViewById(R.id.item_limit_buy_time_ll));
        // The tapped slot takes the taller height and the first slot falls back to the shorter
        // one.
        assertEquals(168, slots.getChildAt(1).getHeight());
        assertEquals(144, slots.getChildAt(0).getHeight());
    }

    @Test
    public void job29_browseSpecialOffers() throws Exception {
        loginAsSeedUser();
        MainActivity main = open(MainActivity.class);
        // The third shortcut in the type-6 home row opens the special-offers screen.
        RecyclerView shortcuts = homeRow(main, 6).findViewById(R.id.home_header_classily_rv);
        tap(shortcuts.getChildAt(2));
        SpecialActivity special = follow(main, SpecialActivity.class);
        RecyclerView goods = special.findViewById(R.id.recycle_view);
        // Each product shows two one-decimal prices. The end text appears at once because all
        // three fit in a single page.
        assertEquals(Arrays.asList("正泰BV2.5电线", "¥199.0", "¥229.0", "伟星PPR水管", "¥18.5", "¥22.0",
                "海螺瓷砖胶", "¥45.0", "¥52.0", "没有更多数据了"), texts(goods));
        // The cart badge starts at 0 because user 1 has no cart rows.
        assertEquals("0", ((TextView) special.findViewById(R.id.tv_car_number)).getText().toString());

        // the cart icon of 伟星PPR水管 (row 2 after the banner header)
        tap(goods.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_add_car));
        GoodsInfoDialog dialog = shown(GoodsInfoDialog.class);
        // Picking the attribute "25" picks the sku that is stored below as 302.
        tapText(dialog.findViewById(R.id.popu_car_atties_rv), "25");
        tap(dialog.findViewById(R.id.popu_car_sure_tv));
        assertEquals("加入购物车成功", lastToast());
        // The tap adds one cart row for user 1, with number 1, and the badge updates to match.
        JSONObject row = server.store.find("cart", "user_id", "1");
        assertEquals("302", row.optString("sku_id"));
        assertEquals(1, row.optInt("number"));
        assertEquals("1", ((TextView) special.findViewById(R.id.tv_car_number)).getText().toString());
    }

    @Test
    public void job29_cartNeedsLogin() throws Exception {
        MainActivity main = open(MainActivity.class);
        tap(((RecyclerView) homeRow(main, 6).findViewById(R.id.home_header_classily_rv)).getChildAt(2));
        SpecialActivity special = follow(main, SpecialActivity.class);
        RecyclerView goods = special.findViewById(R.id.recycle_view);
        assertTrue(texts(goods).contains("¥***"));
        // Position 1 is the first product. Without a login, both the cart icon and the cart button
        // open LoginActivity instead.
        tap(goods.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_add_car));
        assertEquals(LoginActivity.class.getName(), shadowOf(special).getNextStartedActivity().getComponent().getClassName());
        tap(special, R.id.rl_car);
        assertEquals(LoginActivity.class.getName(), shadowOf(special).getNextStartedActivity().getComponent().getClassName());
        // Nothing reaches the server's cart.
        assertEquals(0, server.store.list("cart").length());
    }

    @Test
    public void job30_browseMoreList() throws Exception {
        // As in the filter test, a copy under brand 4 with id 95 gives the brand popup a third
        // entry.
        server.store.list("products").put(new JSONObject(server.store.find("products", "1").toString())
                .put("id", "95").put("title", "兔宝宝电线").put("brand_id", "4"));
        // One cart row whose number is 2. The badge below reads "1".
        server.store.list("cart").put(new JSONObject().put("id", "1").put("user_id", "1").put("product_id", "4")
                .put("sku_id", "401").put("number", 2));
        loginAsSeedUser();
        NoopsycheMaterialActivity list = smartList("正泰");
        // Tab 1 of the smart list holds the cable group and its link to the full list.
        selectTab(list.getWindow().getDecorView(), R.id.tab_layout, 1);
        tapText(list.getWindow().getDecorView(), "更多电线");
        MoreGoodsActivity more = follow(list, MoreGoodsActivity.class);
        View root = more.getWindow().getDecorView();
        RecyclerView goods = more.findViewById(R.id.classily_content_rv);
        // The full list shows all three cables, including the brand-4 copy that the smart list
        // itself filtered out.
        assertEquals(Arrays.asList("正泰BV2.5电线", "¥199.0", "正泰BV4电线", "¥289.0", "兔宝宝电线", "¥199.0", "没有更多数据了"), texts(goods));
        assertEquals("1", ((TextView) more.findViewById(R.id.tv_car_number)).getText().toString());

        View popup = more.findViewById(R.id.classily_popu);
        tap(more, R.id.classily_brand_tv);
        assertEquals(Arrays.asList("全部", "正泰", "兔宝宝"), texts(popup));
        tapText(popup, "正泰");
        // The brand pick drops the copy with id 95 and keeps the end text.
        assertEquals(Arrays.asList("正泰BV2.5电线", "¥199.0", "正泰BV4电线", "¥289.0", "没有更多数据了"), texts(goods));

        tap(more, R.id.classily_spec_tv);
        assertTrue(texts(popup).containsAll(Arrays.asList("全部", "红", "蓝", "2.5平方", "4平方")));
        tapText(popup, "2.5平方");
        // Adding the spec leaves only the 2.5 cable, and the popup closes after the pick.
        assertEquals(Arrays.asList("正泰BV2.5电线", "¥199.0", "没有更多数据了"), texts(goods));
        assertEquals(View.GONE, popup.getVisibility());
        assertTrue(texts(root).contains("更多商品"));
    }

    @Test
    public void job31_buildSmartMaterialList() throws Exception {
        server.store.list("products").put(new JSONObject(server.store.find("products", "1").toString())
                .put("id", "95").put("title", "兔宝宝电线").put("brand_id", "4"));
        loginAsSeedUser();
        NoopsycheMaterialActivity list = smartList("正泰");
        View root = list.getWindow().getDecorView();
        // The smart list shows its title and one tab for each trade.
        assertTrue(texts(root).containsAll(Arrays.asList("智能料单", "水工", "电工", "油工", "泥工", "木工", "五金")));

        selectTab(root, R.id.tab_layout, 1);
        List<String> shown = texts(list.findViewById(R.id.viewpager));
        assertTrue(shown.containsAll(Arrays.asList("正泰BV2.5电线", "正泰BV4电线", "更多电线")));
        // Only products of the brand picked in BrandSelectActivity appear, so the brand-4 copy is
        // left out.
        assertFalse(shown.contains("兔宝宝电线"));
        assertEquals("0", ((TextView) list.findViewById(R.id.tv_car_number)).getText().toString());
    }

    @Test
    public void job31_pickAtLeastOneBrand() throws Exception {
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.navigation_order_smb);
        tapText(main.getWindow().getDecorView(), "智能料单");
        BrandSelectActivity select = follow(main, BrandSelectActivity.class);
        // Confirming with no brand picked shows a toast and starts nothing.
        tap(select, R.id.iv_ok);
        assertEquals("请至少选择一个常买品牌", lastToast());
        assertNull(shadowOf(select).getNextStartedActivity());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void job32_seeOftenBought() throws Exception {
        // an order of 11 more products: 13 often-bought products, two pages
        JSONArray items = new JSONArray();
        // Each extra product is bought once in a single order, so every one of them joins the
        // often-bought list.
        for (String id : extraProducts(11)) {
            items.put(new JSONObject().put("product_id", id).put("number", 1));
        }
        server.store.list("orders").put(new JSONObject().put("id", "9100").put("user_id", "1").put("status", 4).put("items", items));
        loginAsSeedUser();
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.navigation_order_smb);
        tapText(main.getWindow().getDecorView(), "常购商品");
        OftenBuyActivity often = follow(main, OftenBuyActivity.class);
        RecyclerView list = often.findViewById(R.id.oftenbuy_rv);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        assertEquals(13, data(list).size());
        // The first row's name must be laid out wide enough for its whole text.
        assertWhole(list.getChildAt(0).findViewById(R.id.item_oftenbuy_name_tv));
        List<String> shown = texts(often.getWindow().getDecorView());
        // The title, then for each product its name, price and purchase count. The first two
        // products come from user 1's earlier orders.
        assertEquals(Arrays.asList("常购清单", "伟星PPR水管", "¥18.50/根", "已购买10次", "海螺P.O42.5水泥", "¥28.00/袋", "已购买5次"),
                shown.subList(0, 7));
        assertTrue(shown.contains("电线11号"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void job33_seeFavourites() throws Exception {
        // 11 favourites for the copies plus one for product 8 give 12 items, more than one page of
        // 10.
        for (String id : extraProducts(11)) {
            server.store.list("collects").put(new JSONObject().put("id", "c" + id).put("user_id", "1").put("product_id", id));
        }
        server.store.list("collects").put(new JSONObject().put("id", "c8").put("user_id", "1").put("product_id", "8"));
        loginAsSeedUser();
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.navigation_order_smb);
        tapText(main.getWindow().getDecorView(), "收藏夹");
        MyCollectActivity collect = follow(main, MyCollectActivity.class);
        RecyclerView list = collect.findViewById(R.id.mycollect_rv);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        // All 12 items are loaded after the scroll asks for the second page.
        assertEquals(12, data(list).size());
        assertWhole(list.getChildAt(0).findViewById(R.id.item_collect_name_tv));
        List<String> shown = texts(collect.getWindow().getDecorView());
        assertEquals(Arrays.asList("我的收藏", "立邦净味乳胶漆", "￥268.00"), shown.subList(0, 3));
        assertTrue(shown.contains("电线1号"));
        // Tapping a favourite opens its product by id.
        tapText(list, "立邦净味乳胶漆");
        assertEquals("8", shadowOf(collect).getNextStartedActivity().getStringExtra("good_id"));
    }

    @Test
    public void job32_33_needLogin() throws Exception {
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.navigation_order_smb);
        tapText(main.getWindow().getDecorView(), "常购商品");
        Intent often = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), often.getComponent().getClassName());
        // Without a login, each link opens LoginActivity instead and passes its own tab_location
        // value, 12 and 11 here.
        assertEquals(12, often.getIntExtra("tab_location", 0));
        tap(main, R.id.navigation_order_smb);
        tapText(main.getWindow().getDecorView(), "收藏夹");
        Intent collect = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), collect.getComponent().getClassName());
        assertEquals(11, collect.getIntExtra("tab_location", 0));
    }

    @Test
    public void job34_seeBrowsingHistory() throws Exception {
        loginAsSeedUser();
        // user 1 looked at the cement yesterday and the board today
        long now = System.currentTimeMillis();
        // 86400000 ms is one day, so the cement is dated the day before the board.
        server.store.list("browse").put(new JSONObject().put("user_id", "1").put("product_id", "4").put("time", now - 86400000L));
        server.store.list("browse").put(new JSONObject().put("user_id", "1").put("product_id", "6").put("time", now));
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.navigation_my);
        tapText(main.findViewById(R.id.my_function_rv), "浏览记录");
        BrowseListActivity browse = follow(main, BrowseListActivity.class);
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
        // The history is grouped under yyyy-MM-dd day headings, newest day first, and each group
        // lists its products.
        assertEquals(Arrays.asList("浏览记录", day.format(new java.util.Date(now)), "兔宝宝生态板", "¥168.00/张",
                day.format(new java.util.Date(now - 86400000L)), "海螺P.O42.5水泥", "¥28.00/袋"),
                texts(browse.getWindow().getDecorView()));
        // Tapping a history row opens that product by id.
        tapText(browse.findViewById(R.id.browselist_rv), "海螺P.O42.5水泥");
        assertEquals("4", shadowOf(browse).getNextStartedActivity().getStringExtra("good_id"));
    }

    /** Opens the smart list from the fan menu with the brand picked in its category. */
    private NoopsycheMaterialActivity smartList(String brand) {
        // The fan menu behind the centre navigation button holds the smart-list entry, and it
        // starts at brand selection.
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.navigation_order_smb);
        tapText(main.getWindow().getDecorView(), "智能料单");
        BrandSelectActivity select = follow(main, BrandSelectActivity.class);
        // The brand has to be listed on the selection screen before it can be tapped.
        assertTrue(texts(select.getWindow().getDecorView()).containsAll(Arrays.asList("水工", "伟星", "电工", brand)));
        tapText(select.getWindow().getDecorView(), brand);
        // Confirming with a brand picked starts the smart list itself.
        tap(select, R.id.iv_ok);
        return follow(select, NoopsycheMaterialActivity.class);
    }

    /** Adds n products to the server's catalogue (copies of the 4平方 cable, ids "90" + i) and gives their ids. */
    private List<String> extraProducts(int n) throws Exception {
        // Copies product 2 so each copy shares its category, brand and price. Only the id and
        // title differ, which makes the titles unique and searchable.
        List<String> ids = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            server.store.list("products").put(new JSONObject(server.store.find("products", "2").toString())
                    .put("id", "90" + i).put("title", "电线" + i + "号"));
            // i = 1 gives "901" and i = 11 gives "9011". Every id is distinct because the digits
            // after "90" are the plain counter.
            ids.add("90" + i);
        }
        return ids;
    }

    /** The texts of the category tab's product list. */
    private static List<String> products(View root) {
        // Reads the visible rows of the category tab's product list and drops the end-of-list
        // text, so the comparison depends only on the products.
        List<String> shown = texts(root.findViewById(R.id.classily_content_rv));
        shown.remove("没有更多数据了");
        return shown;
    }

    private static List<?> data(RecyclerView list) {
        // Works only when the list's adapter is a BaseQuickAdapter; any other adapter fails the
        // cast.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    private void selectTab(View root, int tabs, int index) {
        ((TabLayout) root.findViewById(tabs)).getTabAt(index).select();
        settle();
    }

    /** The home page's row of that item type, scrolled into view. */
    private View homeRow(MainActivity main, int type) {
        // Same as the three-argument form with nth 0, that is the first row of that type.
        return homeRow(main, type, 0);
    }

    /** The home page's nth row (from 0) of that item type, scrolled into view. */
    private View homeRow(MainActivity main, int type, int nth) {
        RecyclerView list = main.findViewById(R.id.home_rv);
        // Walks the adapter's item types instead of the laid-out children, so rows that are not on
        // screen yet can still be found.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // nth-- counts matches down. With nth 3, the first three matching rows pass, and the
            // fourth sees nth at 0 and is returned.
            if (list.getAdapter().getItemViewType(i) == type && nth-- == 0) {
                // The row is scrolled to and settled so its view holder exists and any requests it
                // starts are finished.
                list.scrollToPosition(i);
                settle();
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        // Reached only when the list has fewer than nth + 1 rows of that type.
        throw new AssertionError("no home row of type " + type);
    }

    /** The last shown dialog of that class. */
    private static <D extends Dialog> D shown(Class<D> type) {
        // Later dialogs overwrite earlier ones, so the most recently shown dialog of that type
        // wins.
        D found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            found = type.isInstance(dialog) ? type.cast(dialog) : found;
        }
        // Fails the test when no dialog of that type has been shown.
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName() + " shown");
        }
        return found;
    }

    /**
     * Depth-first search that returns the first ViewPager met, itself included, or null.
     */
    private static ViewPager findPager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        // The instanceof check in the loop condition lets plain views end the loop before any
        // cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ViewPager found = findPager(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the shown text's nearest clickable view (an adapter row or the text itself). */
    private void tapText(View root, String text) {
        // find returns the first visible TextView whose trimmed text equals the text exactly.
        View view = find(root, text);
        if (view == null) {
            // The failure message lists every shown text under the root to help locate the
            // mismatch.
            throw new AssertionError("no " + text + " in " + texts(root));
        }
        // Climbs to the nearest ancestor with a click listener, such as an adapter row. If none
        // has one, the walk stops at the topmost view and taps that.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        // tap also settles, so any request the click starts has finished on return.
        tap(view);
    }

    /**
     * Pre-order, depth-first search in child order. A hidden or gone view hides its whole subtree,
     * which matches what texts collects.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Compares trimmed text so padding spaces in the layout do not stop a match.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
