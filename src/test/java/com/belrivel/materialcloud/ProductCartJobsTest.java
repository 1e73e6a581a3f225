/*
 * Drives the product detail page, the category list's quick-add sheet, favourites, sharing and the
 * cart tab through their real views, then checks both the shown texts and the rows the test server
 * keeps in its "cart" and "collects" lists. Tests reach a product through the category tab
 * (category, then row, then follow) or by starting ProductDetailsActivity with a good_id extra,
 * and reach the cart by seeding two rows with openCart. The private helpers walk the view tree:
 * find searches visible views depth-first for an exact trimmed text, row climbs to the list's
 * direct child, chip narrows the search to the spec groups, and dialog picks the last showing
 * dialog of a class.
 */
package com.belrivel.materialcloud;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belrivel.materialcloud.activity.LoginActivity;
import com.belrivel.materialcloud.activity.LogisticsPolicyActivity;
import com.belrivel.materialcloud.activity.MainActivity;
import com.belrivel.materialcloud.activity.OrderConfirmActivity;
import com.belrivel.materialcloud.activity.ProductDetailsActivity;
import com.belrivel.materialcloud.bean.confirmorder.BaseConfirmOrderEntity;
import com.belrivel.materialcloud.dialog.CarDialog;
import com.belrivel.materialcloud.dialog.GoodsInfoDialog;
import com.belrivel.materialcloud.dialog.ShareDialog;
import com.belrivel.materialcloud.dialog.TipDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrivel.materialcloud.fragments.CarFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The product page (jobs 35–40) and the cart (jobs 41–46), from the tabs of the main
 * screen against the stand-in server. Flash-sale SKUs (103, 302, 602, 702) are kept out of the
 * price checks.
 */
public class ProductCartJobsTest extends AppTest {

    @Test
    public void job35_viewProduct() {
        MainActivity main = open(MainActivity.class);
        ProductDetailsActivity page = openProduct(main, "正泰BV2.5电线");
        List<String> shown = texts(page.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("正泰BV2.5电线"));
        // This test does not log in and expects the price as "¥***"; job37_pickSpecAndAddToCart
        // logs in first and finds "¥199.00/卷" instead.
        assertTrue(shown.toString(), shown.contains("¥***"));
        assertTrue(shown.toString(), shown.contains("月销：120件"));
        // the gallery shows a dot for each of the product's two pictures; the detail is the server's HTML
        ViewGroup banner = page.findViewById(R.id.fragment_goods_banner_cb);
        // The banner's second child holds one indicator per page, so its child count equals the
        // product's picture count.
        assertEquals(2, ((ViewGroup) banner.getChildAt(1)).getChildCount());
        // The detail is given to the WebView as a data URL, so the last loaded URL carries the
        // HTML in percent-encoded UTF-8 and the check looks for the encoded bytes rather than the
        // plain text.
        String detail = shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(detail, detail.startsWith("data:text/html") && detail.contains("100%E7%B1%B3")); // "100米"
    }

    @Test
    public void job35_goodsTabAfterReviewsGoesToTheTop() {
        ProductDetailsActivity page = open(ProductDetailsActivity.class, new Intent().putExtra("good_id", "1"));
        ScrollView scroll = page.findViewById(R.id.fragment_scrollview);
        TabLayout tabs = page.findViewById(R.id.goods_details_tl);
        // Scrolling to 25, back to 0 and down to 25 again leaves the view away from the top before
        // the tabs switch, so a final scrollY of 0 can only come from selecting tab 0.
        scroll.scrollTo(0, 25);
        scroll.scrollTo(0, 0);    // the page reports its top: 商品
        scroll.scrollTo(0, 25);
        // Tab index 2 is the reviews tab, as in job36, and index 0 the goods tab.
        tabs.getTabAt(2).select();
        settle();
        tabs.getTabAt(0).select();
        settle();
        // A second of main-looper time lets the smooth scroll's queued steps run before its last
        // frame is applied.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        scroll.computeScroll();   // the frame that ends the smooth scroll
        assertEquals(0, scroll.getScrollY());
    }

    @Test
    public void job35_buttonsBeforeTheProductArrives() {
        loginAsSeedUser();
        // Only create() runs, so the product has not been loaded yet; the three buttons clicked in
        // this state must not build the spec popup.
        ActivityController<ProductDetailsActivity> controller = Robolectric.buildActivity(ProductDetailsActivity.class,
                new Intent().putExtra("good_id", "1")).create();
        ProductDetailsActivity page = controller.get();
        for (int id : new int[]{R.id.goods_details_collection_ll, R.id.goods_details_buynow_ll, R.id.goods_details_addcar_ll}) {
            page.findViewById(id).performClick();
        }
        assertNull(page.goodsPopuWindow);
        // Finishing the lifecycle and settling lets the product arrive, after which the same
        // add-to-cart button does open the popup.
        controller.start().resume().visible();
        settle();
        tap(page, R.id.goods_details_addcar_ll);
        assertTrue(page.goodsPopuWindow.isShowing());
    }

    @Test
    public void job36_readReviews() {
        MainActivity main = open(MainActivity.class);
        ProductDetailsActivity page = openProduct(main, "正泰BV2.5电线");
        ((TabLayout) page.findViewById(R.id.goods_details_tl)).getTabAt(2).select();
        settle();
        assertEquals("1", ((TextView) page.findViewById(R.id.evaluation_count_tv)).getText().toString());
        List<String> shown = texts(page.findViewById(R.id.evaluation_rv));
        assertTrue(shown.toString(), shown.contains("老王建材"));
        assertTrue(shown.toString(), shown.contains("铜芯足，施工方便"));
    }

    @Test
    public void job36_reviewWithoutPictures() {
        // the stand-in leaves picarr out of a review that has no pictures, as on 伟星PPR水管
        ProductDetailsActivity page = open(ProductDetailsActivity.class, new Intent().putExtra("good_id", "3"));
        ((TabLayout) page.findViewById(R.id.goods_details_tl)).getTabAt(2).select();
        settle();
        // The count and the listed text show that a review lacking picarr still reaches the list.
        assertEquals("1", ((TextView) page.findViewById(R.id.evaluation_count_tv)).getText().toString());
        assertTrue(texts(page.findViewById(R.id.evaluation_rv)).contains("管壁厚实，热熔好接"));
    }

    @Test
    public void job37_pickSpecAndAddToCart() throws Exception {
        loginAsSeedUser();
        MainActivity main = open(MainActivity.class);
        ProductDetailsActivity page = openProduct(main, "正泰BV2.5电线");
        assertNotNull(find(page.getWindow().getDecorView(), "¥199.00/卷"));
        tap(page, R.id.goods_details_addcar_ll);
        View popup = page.goodsPopuWindow.getContentView();
        assertTrue(page.goodsPopuWindow.isShowing());
        // The popup opens with a spec already chosen, red and 2.5平方.
        assertNotNull(find(popup, "已选：红,2.5平方"));
        // Picking 蓝 switches to SKU 102, whose stock of 40 the popup then shows.
        tap(chip(popup, "蓝"));
        assertNotNull(find(popup, "库存：40"));
        // The quantity starts at 1, so two taps on + give 3, the number stored for SKU 102 below.
        click(find(popup, "+"));
        click(find(popup, "+"));
        tap(popup.findViewById(R.id.goods_popu_addcar_tv));
        assertEquals("加入购物车成功", lastToast());
        JSONArray cart = server.store.list("cart");
        assertEquals(1, cart.length());
        assertEquals("102", cart.getJSONObject(0).getString("sku_id"));
        assertEquals(3, cart.getJSONObject(0).getInt("number"));
    }

    @Test
    public void job37_popupChecks() {
        loginAsSeedUser();
        MainActivity main = open(MainActivity.class);
        ProductDetailsActivity page = openProduct(main, "正泰BV2.5电线");
        tap(page, R.id.goods_details_addcar_ll);
        View popup = page.goodsPopuWindow.getContentView();
        // a group left without a value
        click(chip(popup, "红"));
        click(popup.findViewById(R.id.goods_popu_addcar_tv));
        assertEquals("请选择属性...", lastToast());
        // a spec that is sold out: the quantity drops to 0 and the server refuses it
        tap(chip(popup, "蓝"));
        tap(chip(popup, "4平方"));
        assertNotNull(find(popup, "库存：0"));
        click(find(popup, "+"));
        assertEquals("商品库存不足", lastToast());
        // With the quantity at 0 the add is refused with a different message, and the server's
        // cart stays empty.
        tap(popup.findViewById(R.id.goods_popu_addcar_tv));
        assertEquals("请选择购买数量", lastToast());
        assertEquals(0, server.store.list("cart").length());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void job38_quickAddFromList() throws Exception {
        loginAsSeedUser();
        MainActivity main = open(MainActivity.class);
        // The category list is awaited by this product's title, so its row exists before the add
        // icon is tapped.
        RecyclerView list = category(main, "正泰BV4电线");
        tap(row(list, "正泰BV4电线").findViewById(R.id.iv_add_car));
        Dialog dialog = dialog(GoodsInfoDialog.class);
        View sheet = dialog.getWindow().getDecorView();
        assertNotNull(find(sheet, "￥289.0"));
        assertWhole(chip(sheet, "4平方"));
        // One tap on + takes the quantity from 1 to 2, the number stored for SKU 201.
        click(find(sheet, "+"));
        tap(dialog.findViewById(R.id.popu_car_sure_tv));
        assertEquals("加入购物车成功", lastToast());
        // A successful add closes the sheet.
        assertFalse(dialog.isShowing());
        JSONObject row = server.store.list("cart").getJSONObject(0);
        assertEquals("201", row.getString("sku_id"));
        assertEquals(2, row.getInt("number"));
    }

    @Test
    public void job38_quickAddChecks() {
        loginAsSeedUser();
        MainActivity main = open(MainActivity.class);
        RecyclerView list = category(main, "正泰BV2.5电线");
        tap(row(list, "正泰BV4电线").findViewById(R.id.iv_add_car));
        Dialog dialog = dialog(GoodsInfoDialog.class);
        // a typed quantity above the stock (100) falls back to the stock
        EditText amount = (EditText) find(dialog.getWindow().getDecorView(), "1");
        // Setting the text fires the field's handling at once, so the toast and the clamped value
        // of 100 can be checked without idling.
        amount.setText("150");
        assertEquals("商品库存不足", lastToast());
        assertEquals("100", amount.getText().toString());
        // no value chosen
        click(chip(dialog.getWindow().getDecorView(), "4平方"));
        click(dialog.findViewById(R.id.popu_car_sure_tv));
        assertEquals("请选择商品属性", lastToast());
        // Dismissing leaves the second sheet as the only GoodsInfoDialog still showing when
        // dialog() looks it up.
        dialog.dismiss();
        // a spec that is sold out leaves the quantity at 0
        tap(row(list, "正泰BV2.5电线").findViewById(R.id.iv_add_car));
        dialog = dialog(GoodsInfoDialog.class);
        tap(chip(dialog.getWindow().getDecorView(), "蓝"));
        tap(chip(dialog.getWindow().getDecorView(), "4平方"));
        tap(dialog.findViewById(R.id.popu_car_sure_tv));
        // The quick-add sheet words its zero-quantity refusal differently from the product popup
        // in job37_popupChecks.
        assertEquals("请输入购买数量", lastToast());
        assertEquals(0, server.store.list("cart").length());
    }

    @Test
    public void job39_addAndRemoveFavourite() {
        loginAsSeedUser();
        MainActivity main = open(MainActivity.class);
        ProductDetailsActivity page = openProduct(main, "正泰BV2.5电线");
        tap(page, R.id.goods_details_collection_ll);
        assertEquals("收藏成功", lastToast());
        // The favourite is kept as a "collects" row with product_id 1, and the second tap removes
        // that row again.
        assertNotNull(server.store.find("collects", "product_id", "1"));
        tap(page, R.id.goods_details_collection_ll);
        assertEquals("已取消收藏", lastToast());
        assertNull(server.store.find("collects", "product_id", "1"));
    }

    @Test
    public void job40_shareProduct() {
        MainActivity main = open(MainActivity.class);
        ProductDetailsActivity page = openProduct(main, "正泰BV2.5电线");
        // the dialog opens once the product picture has arrived
        assertTrue(idleUntil(() -> {
            page.findViewById(R.id.goods_details_share_iv).performClick();
            return dialog(ShareDialog.class) != null;
        }));
        tap(dialog(ShareDialog.class).findViewById(R.id.share_session_ll));
        // The chosen share target's app is not installed on the test device, so the toast appears
        // instead of a share.
        assertEquals("未安装微信", lastToast());
    }

    @Test
    public void productAndCartNeedLogin() {
        MainActivity main = open(MainActivity.class);
        ProductDetailsActivity page = openProduct(main, "正泰BV2.5电线");
        click(page.findViewById(R.id.goods_details_collection_ll));
        // getNextStartedActivity consumes the intent, so each check sees only the start caused by
        // the click just before it.
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        click(page.findViewById(R.id.goods_details_addcar_ll));
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        click(main.findViewById(R.id.navigation_car));
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The cart tab's login intent carries tab_location 3, where the fan-menu items in
        // StartHomeJobsTest carry 11, 12 and 14.
        assertEquals(3, login.getIntExtra("tab_location", 0));
    }

    @Test
    public void job41_viewCart() throws Exception {
        MainActivity main = openCart(2);
        View screen = main.getWindow().getDecorView();
        List<String> shown = texts(main.findViewById(R.id.car_rv));
        // The first text of the list is the 电工 category title, ahead of its goods.
        assertEquals(shown.toString(), 0, shown.indexOf("电工"));
        // Goods are grouped under their category: 泥工 only comes after the wire row's spec line.
        assertTrue(shown.toString(), shown.indexOf("泥工") > shown.indexOf("颜色:蓝 规格:2.5平方"));
        assertTrue(shown.toString(), shown.contains("￥28.00/袋"));
        // Nothing is selected yet, so the hint reports the whole 200.00 as missing; after
        // selecting everything, 482.00 passes that amount and the text turns to 免邮费.
        assertNotNull(find(screen, "还差200.00元免邮费  点击查看更多配送政策"));
        click(main.findViewById(R.id.car_all_select_iv));
        // 2 × 199 + 3 × 28
        assertNotNull(find(screen, "￥482.00"));
        // The count in 结算(2) is the number of selected rows, not the five units they hold.
        assertNotNull(find(screen, "结算(2)"));
        assertNotNull(find(screen, "免邮费"));
    }

    @Test
    public void job41_lastGoodOfEachCategoryIsEnd() throws Exception {
        // A third row, 红 wire (SKU 101), joins 电工 so that that category holds two goods.
        server.store.list("cart").put(new JSONObject().put("id", "503").put("user_id", "1").put("product_id", "1")
                .put("sku_id", "101").put("number", 1));
        MainActivity main = openCart(2);
        List<?> rows = ((BaseQuickAdapter<?, ?>) main.<RecyclerView>findViewById(R.id.car_rv).getAdapter()).getData();
        // 电工 holds two goods, 泥工 one: only the last good before the next title (or the end) is marked
        String ends = "";
        for (Object row : rows) {
            // Item type 1 is a category title and 2 a good; "e" marks a good whose isEnd is set.
            ends += ((BaseConfirmOrderEntity) row).getItemType() + (((BaseConfirmOrderEntity) row).isEnd ? "e " : " ");
        }
        // Traced: 电工 title (1), blue wire (2), red wire (2e), 泥工 title (1), cement (2e).
        assertEquals("1 2 2e 1 2e ", ends);
    }

    @Test
    public void job41_cartGoesWithTheMainScreen() throws Exception {
        loginAsSeedUser();
        // setup() takes the activity to a visible state, and settling lets the cart fragment
        // attach before the static listener is read.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        assertNotNull(CarFragment.refreshListener);
        // other screens reload the cart through the listener: none once the cart is gone
        main.pause().stop().destroy();
        assertNull(CarFragment.refreshListener);
    }

    @Test
    public void job42_changeQuantity() throws Exception {
        MainActivity main = openCart(2);
        RecyclerView list = main.findViewById(R.id.car_rv);
        // Only the cement row is selected, so the total after the change covers it alone.
        click(row(list, "海螺P.O42.5水泥").findViewById(R.id.item_car_select_iv));
        // The + raises row 502 from 3 to 4 on the server, and the total becomes 4 × 28 = 112.00.
        tap(find(row(list, "海螺P.O42.5水泥"), "+"));
        assertEquals("修改成功", lastToast());
        assertEquals(4, server.store.find("cart", "502").getInt("number"));
        assertNotNull(find(main.getWindow().getDecorView(), "￥112.00"));
    }

    @Test
    public void job42_quantityBeyondStock() throws Exception {
        MainActivity main = openCart(40); // the stock of 102
        RecyclerView list = main.findViewById(R.id.car_rv);
        // The row already holds all 40 in stock, so + is refused and the stored number stays 40.
        tap(find(row(list, "正泰BV2.5电线"), "+"));
        assertEquals("库存不足", lastToast());
        assertEquals(40, server.store.find("cart", "501").getInt("number"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void job43_changeSpec() throws Exception {
        MainActivity main = openCart(2);
        RecyclerView list = main.findViewById(R.id.car_rv);
        // Tapping the spec line of a cart row opens the spec dialog for that row.
        tap(row(list, "正泰BV2.5电线").findViewById(R.id.item_car_good_attribute_tv));
        Dialog dialog = dialog(CarDialog.class);
        View sheet = dialog.getWindow().getDecorView();
        // The dialog starts on the row's own spec, 蓝 with 2.5平方.
        assertNotNull(find(sheet, "蓝,2.5平方"));
        assertWhole(chip(sheet, "2.5平方"));
        tap(chip(sheet, "红"));
        assertNotNull(find(sheet, "红,2.5平方"));
        tap(dialog.findViewById(R.id.popu_car_sure_tv));
        assertEquals("修改成功", lastToast());
        // Switching to 红 moves row 501 from SKU 102 to 101 on the server, and the list shows the
        // new spec line.
        assertEquals("101", server.store.find("cart", "501").getString("sku_id"));
        assertNotNull(find(list, "颜色:红 规格:2.5平方"));
    }

    @Test
    public void job43_specChecks() throws Exception {
        MainActivity main = openCart(2);
        RecyclerView list = main.findViewById(R.id.car_rv);
        tap(row(list, "正泰BV2.5电线").findViewById(R.id.item_car_good_attribute_tv));
        Dialog dialog = dialog(CarDialog.class);
        View sheet = dialog.getWindow().getDecorView();
        // Clicking 蓝, the selected colour, clears it, so confirming is refused before any request.
        click(chip(sheet, "蓝"));
        click(dialog.findViewById(R.id.popu_car_sure_tv));
        assertEquals("请选择修改的属性", lastToast());
        // 蓝 4平方 is sold out
        tap(chip(sheet, "蓝"));
        tap(chip(sheet, "4平方"));
        tap(dialog.findViewById(R.id.popu_car_sure_tv));
        // This dialog refuses the sold-out spec on confirm, and the row keeps SKU 102.
        assertEquals("库存不足", lastToast());
        assertEquals("102", server.store.find("cart", "501").getString("sku_id"));
    }

    @Test
    public void job44_deleteSelected() throws Exception {
        MainActivity main = openCart(2);
        RecyclerView list = main.findViewById(R.id.car_rv);
        click(row(list, "正泰BV2.5电线").findViewById(R.id.item_car_select_iv));
        // With a row selected, car_manager_tv asks for confirmation in a TipDialog before
        // deleting.
        click(main.findViewById(R.id.car_manager_tv));
        Dialog tip = dialog(TipDialog.class);
        assertEquals("是否删除选中的商品？", ((TextView) tip.findViewById(R.id.tip_message_tv)).getText().toString());
        tap(tip.findViewById(R.id.tip_confirm_tv));
        assertEquals("删除成功", lastToast());
        // Only the selected row 501 is gone from the server; row 502 and its line on screen
        // remain.
        assertNull(server.store.find("cart", "501"));
        assertNotNull(server.store.find("cart", "502"));
        assertNull(find(list, "正泰BV2.5电线"));
        assertNotNull(find(list, "海螺P.O42.5水泥"));
    }

    @Test
    public void job45_selectAndCheckOut() throws Exception {
        MainActivity main = openCart(2);
        RecyclerView list = main.findViewById(R.id.car_rv);
        // Selecting the 泥工 title selects its goods, so only the cement goes to checkout.
        click(row(list, "泥工").findViewById(R.id.item_car_title_select_iv));
        click(main.findViewById(R.id.car_settlement_tv));
        // peekNextStartedActivity leaves the intent in place, so follow can still start the
        // confirm screen from it.
        Intent next = shadowOf(main).peekNextStartedActivity();
        // The total is the cement alone: 3 × 28 = 84.
        assertEquals(84.0, next.getDoubleExtra("order_total", 0), 0.001);
        OrderConfirmActivity confirm = follow(main, OrderConfirmActivity.class);
        List<String> shown = texts(confirm.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("海螺P.O42.5水泥"));
        assertTrue(shown.toString(), shown.contains("X3"));
        assertFalse(shown.toString(), shown.contains("正泰BV2.5电线"));
    }

    @Test
    public void nothingSelectedIsNeitherDeletedNorBought() throws Exception {
        MainActivity main = openCart(2);
        click(main.findViewById(R.id.car_manager_tv));
        // With nothing selected, neither deleting nor checking out gets as far as a dialog, a
        // started screen or a server change.
        assertNull(dialog(TipDialog.class));
        click(main.findViewById(R.id.car_settlement_tv));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(2, server.store.list("cart").length());
    }

    @Test
    public void job46_readDeliveryPolicy() throws Exception {
        MainActivity main = openCart(2);
        click(main.findViewById(R.id.car_bughint_tv));
        LogisticsPolicyActivity policy = follow(main, LogisticsPolicyActivity.class);
        assertTrue(texts(policy.getWindow().getDecorView()).contains("配送政策"));
        ImageView image = policy.findViewById(R.id.iv_policy);
        // the server's policy picture replaces the loading placeholder
        assertTrue(idleUntil(() -> image.getDrawable() instanceof android.graphics.drawable.TransitionDrawable));
    }

    /** User 1's cart holds that many rolls of 蓝 2.5平方 wire (电工) and 3 bags of cement (泥工); opens the cart tab. */
    private MainActivity openCart(int wires) throws Exception {
        // The rows are seeded before the login and before the cart loads, so the first cart
        // request already returns both; row 501 is the wire, SKU 102, row 502 the cement, SKU 401.
        server.store.list("cart").put(new JSONObject().put("id", "501").put("user_id", "1").put("product_id", "1")
                .put("sku_id", "102").put("number", wires));
        server.store.list("cart").put(new JSONObject().put("id", "502").put("user_id", "1").put("product_id", "4")
                .put("sku_id", "401").put("number", 3));
        loginAsSeedUser();
        MainActivity main = open(MainActivity.class);
        click(main.findViewById(R.id.navigation_car));
        RecyclerView list = main.findViewById(R.id.car_rv);
        // The cement row is awaited because, as the last row, it shows that the whole cart has
        // been bound.
        idleUntil(() -> find(list, "海螺P.O42.5水泥") != null);
        return main;
    }

    /** The category tab at 电 (wires), once the product is listed. */
    private RecyclerView category(MainActivity main, String title) {
        // The category screen is opened from the bottom navigation before its tab layout is used.
        click(main.findViewById(R.id.navigation_classily));
        ((TabLayout) main.findViewById(R.id.classily_tl)).getTabAt(1).select();
        RecyclerView list = main.findViewById(R.id.classily_content_rv);
        idleUntil(() -> find(list, title) != null);
        return list;
    }

    /** Opens the product from its row in the category tab, as a user does. */
    private ProductDetailsActivity openProduct(MainActivity main, String title) {
        // Clicking the row starts ProductDetailsActivity, which follow then takes up from main.
        click(row(category(main, title), title));
        return follow(main, ProductDetailsActivity.class);
    }

    /** Taps a view whose handling stays on the screen (no request). */
    private static void click(View view) {
        // Only one idle of the main looper follows the click, so nothing started later on other
        // threads is waited for.
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The value chip of the spec dialog or popup. */
    private static TextView chip(View sheet, String value) {
        // A sheet that holds popu_car_atties_rv is searched there; otherwise goods_popu_atties_rv,
        // as in the product page's popup, is used.
        View groups = sheet.findViewById(R.id.popu_car_atties_rv);
        return find(groups != null ? groups : sheet.findViewById(R.id.goods_popu_atties_rv), value);
    }

    /** The last shown dialog of that class, or null. */
    private static Dialog dialog(Class<? extends Dialog> type) {
        Dialog found = null;
        // The loop keeps overwriting found, so the last showing dialog of the type wins; dismissed
        // ones are skipped, and none at all gives null.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            found = type.isInstance(d) && d.isShowing() ? d : found;
        }
        return found;
    }

    /** The list's row that shows the text. */
    private static View row(RecyclerView list, String text) {
        View view = find(list, text);
        // If the text is not in the list, find returns null and this loop throws, which fails the
        // test.
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The first shown TextView under the root with exactly this text, or null. */
    private static TextView find(View root, String text) {
        // A view that is not VISIBLE hides its whole subtree, so GONE and INVISIBLE rows never
        // match.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The comparison is exact after trimming, so "蓝" does not match "蓝,2.5平方" but does match a
        // chip padded with spaces.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
