/*
 * Drives the app's order, payment, review, photo-order and address screens end to end and checks
 * both what each screen shows and what lands in the test server's JSON store. Each test logs in
 * (or sets a user id), opens a screen with an Intent, taps through to the next screen, and then
 * reads rows of RecyclerViews, toasts and dialogs. The private helpers build buy-now Intents,
 * clone seed orders into new ones, find rows and texts, and answer tip dialogs, the region picker
 * and the image picker. Results between screens are relayed by hand with receiveResult where a
 * screen asks for one.
 */
package com.belrivel.materialcloud;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrivel.materialcloud.activity.AddressAddActivity;
import com.belrivel.materialcloud.activity.AddressManagerActivity;
import com.belrivel.materialcloud.activity.AddressSelectActivity;
import com.belrivel.materialcloud.activity.BargainActivity;
import com.belrivel.materialcloud.activity.CommentListActivity;
import com.belrivel.materialcloud.activity.IntegralGoodsOrderActivity;
import com.belrivel.materialcloud.activity.LogisticsActivity;
import com.belrivel.materialcloud.activity.MainActivity;
import com.belrivel.materialcloud.activity.MyOrderListActivity;
import com.belrivel.materialcloud.activity.OrderConfirmActivity;
import com.belrivel.materialcloud.activity.OrderDetailsActivity;
import com.belrivel.materialcloud.activity.OrderSubmitActivity;
import com.belrivel.materialcloud.activity.PhotoOrderActivity;
import com.belrivel.materialcloud.activity.PostCommentActivity;
import com.belrivel.materialcloud.activity.ProductDetailsActivity;
import com.belrivel.materialcloud.activity.SelectCouponsActivity;
import com.belrivel.materialcloud.activity.SelectInvoiceActivity;
import com.belrivel.materialcloud.activity.SelectPayWayActivity;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.AddressEntity;
import com.fenrilio.helper.service.CountDownService;
import com.yancy.imageselector.ImageSelectorActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Order, payment and address jobs (JOBS.md 47–64), through the real screens against the stub server.
 * Seed: user 1 has a default address, orders 9001 (shipped) and 9002 (to review).
 */
public class OrderJobsTest extends AppTest {

    @Test
    public void job47_buyOneProductNow() throws Exception {
        // Every order test needs the seed user, whose default address and orders 9001 and 9002 the
        // assertions below rely on.
        loginAsSeedUser();
        ProductDetailsActivity details = open(ProductDetailsActivity.class, new Intent().putExtra("good_id", "3"));
        tap(details, R.id.goods_details_buynow_ll);
        View popup = details.goodsPopuWindow.getContentView();
        // Picks the pipe size "25" by its visible label in the popup; withText skips hidden views,
        // so only a shown option can match.
        tap(withText(popup, "25"));
        // Child 2 of these amount widgets raises the value by one, as the asserts in this class
        // show: one tap here gives "X2", two taps on the floor widget in job48 give floor 3.
        tap(((ViewGroup) popup.findViewById(R.id.goods_popu_num_av)).getChildAt(2));
        tap(popup.findViewById(R.id.goods_popu_buynow_tv));

        OrderConfirmActivity confirm = follow(details, OrderConfirmActivity.class);
        List<String> shown = texts(confirm.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("收货人:小云"));
        assertTrue(shown.contains("伟星PPR水管"));
        assertTrue(shown.contains("管径：25"));
        assertTrue(shown.contains("X2"));
        // 2 x 26.00 is below free postage (200): 10 freight
        assertEquals("62.0", text(confirm, R.id.order_confirm_price_tv));
    }

    @Test
    public void job48_confirmAndSubmitOrder() throws Exception {
        loginAsSeedUser();
        OrderConfirmActivity confirm = open(OrderConfirmActivity.class, buyNow("401", 2, 56));
        RecyclerView rv = confirm.findViewById(R.id.order_confirm_rv);
        // Position 3 is the detail row holding floor, note, coupon and invoice; the address row is
        // position 0.
        View detail = row(rv, 3);
        tap(detail.findViewById(R.id.item_order_detail_floor_iv));
        // The row is fetched again after the tap because opening the floor section may rebind the
        // row and replace its views.
        detail = row(rv, 3);
        View floors = detail.findViewById(R.id.item_order_detail_floor_av);
        // Two taps from floor 1 give floor 3, which the store must then record.
        tap(((ViewGroup) floors).getChildAt(2));
        tap(((ViewGroup) floors).getChildAt(2));
        ((EditText) detail.findViewById(R.id.item_order_detail_note_et)).setText("下午送");
        tap(confirm, R.id.order_confirm_submit_tv);

        OrderSubmitActivity submitted = follow(confirm, OrderSubmitActivity.class);
        assertTrue(confirm.isFinishing());
        assertEquals("收货人：小云", text(submitted, R.id.order_submit_consignee_tv));
        assertEquals("收货地址：浙江省杭州市西湖区文三路100号", text(submitted, R.id.order_submit_address_tv));
        JSONObject order = newestOrder();
        assertEquals(0, order.getInt("status"));
        assertEquals("2", order.getString("handle_type"));
        assertEquals(3, order.getInt("floor"));
        assertEquals("下午送", order.getString("remarks"));
        // 2 x 28 = 56 of goods plus 10 carrying charge gives the 66 total.
        assertEquals(66.0, order.getDouble("total_price"), 0.001);
        // stairs to the 3rd floor: 2 floors carried at 5 each
        assertEquals(10.0, order.getDouble("transport_charge"), 0.001);
        // The single order item must keep the buy-now sku and count that buyNow put into the
        // Intent.
        assertEquals("401", order.getJSONArray("items").getJSONObject(0).getString("sku_id"));
        assertEquals(2, order.getJSONArray("items").getJSONObject(0).getInt("number"));
    }

    @Test
    public void job48_freightStaysWhenRowsAreRebound() throws Exception {
        loginAsSeedUser();
        // six goods in three groups of the cart, 144.50 in all: below free postage (200), so 10 freight
        String[][] cart = {{"3", "301"}, {"3", "302"}, {"4", "401"}, {"5", "501"}, {"7", "701"}, {"7", "702"}};
        for (int i = 0; i < cart.length; i++) {
            // Ids "600" to "605" are built by joining "60" with the loop index; each cart row
            // holds one piece of its sku.
            server.store.list("cart").put(new JSONObject().put("id", "60" + i).put("user_id", "1")
                    .put("product_id", cart[i][0]).put("sku_id", cart[i][1]).put("number", 1));
        }
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.navigation_car);
        tap(main, R.id.car_all_select_iv);
        tap(main, R.id.car_settlement_tv);
        OrderConfirmActivity confirm = follow(main, OrderConfirmActivity.class);
        RecyclerView rv = confirm.findViewById(R.id.order_confirm_rv);
        // The detail row is the last adapter position, after the address and goods rows.
        int detail = rv.getAdapter().getItemCount() - 1;
        // a finger drags the list down to its end, back up and down again, a little at a time
        for (int step : new int[]{100, -100, 100}) {
            for (int i = 0; i < 30; i++) {
                // Thirty steps of 100 px move the list 3000 px each way, far enough to scroll the
                // detail row out and back so its view is recycled and bound again.
                rv.scrollBy(0, step);
            }
        }
        // After the row has been rebound, freight must still read 10; a rebind that reset it would
        // show another value here.
        assertEquals("￥10.0", text(row(rv, detail), R.id.item_order_detail_freight_tv));
    }

    @Test
    public void job48_submitWithoutAddress() throws Exception {
        // the seed's user 2 has no address
        BaseApplication.preferences.saveUid("2");
        // Taken before the screen opens, so the check at the end proves the refused submit stored
        // no order.
        int orders = server.store.list("orders").length();
        OrderConfirmActivity confirm = open(OrderConfirmActivity.class, buyNow("401", 1, 28));
        View address = row(confirm.<RecyclerView>findViewById(R.id.order_confirm_rv), 0);
        View hint = address.findViewById(R.id.item_address_empty_tv), block = address.findViewById(R.id.item_order_address_rl);
        assertEquals(View.VISIBLE, hint.getVisibility());
        // the hint lies over the address block, which holds no address
        assertTrue(hint.getTop() <= block.getTop() && hint.getBottom() >= block.getBottom());
        tap(confirm, R.id.order_confirm_submit_tv);
        assertEquals("请选择收货地址", lastToast());
        // The order count must not change: the missing-address toast stops the submit before any
        // request.
        assertEquals(orders, server.store.list("orders").length());
    }

    @Test
    public void job49_applyCoupon() throws Exception {
        loginAsSeedUser();
        // 4 x 28 = 112 reaches the 100 of the seed's new-user coupon (10 off)
        OrderConfirmActivity confirm = open(OrderConfirmActivity.class, buyNow("401", 4, 112));
        RecyclerView rv = confirm.findViewById(R.id.order_confirm_rv);
        // The coupon count is read before choosing, when the seed's new-user coupon qualifies for
        // the 112 order.
        assertEquals("1张优惠券", text(row(rv, 3), R.id.item_order_detail_couponsnum_tv));
        tap(row(rv, 3).findViewById(R.id.item_order_detail_coupons_ll));

        SelectCouponsActivity coupons = follow(confirm, SelectCouponsActivity.class);
        RecyclerView list = coupons.findViewById(R.id.select_coupons_rv);
        assertTrue(texts(list).contains("满100元可使用"));
        tap(row(list, 0));
        assertTrue(coupons.isFinishing());
        // Lets the result from the finishing coupon screen reach the confirm screen before its
        // rows are read again.
        settle();
        assertEquals("-10", text(row(rv, 3), R.id.item_order_detail_couponsname_tv));
        // 112 of goods is below the 200 free-postage mark, so 10 freight is added and the 10
        // coupon taken off: 112 + 10 - 10 = 112.
        assertEquals("112.0", text(confirm, R.id.order_confirm_price_tv));

        tap(confirm, R.id.order_confirm_submit_tv);
        JSONObject order = newestOrder();
        assertEquals(10.0, order.getDouble("coupon_money"), 0.001);
        assertEquals(112.0, order.getDouble("total_price"), 0.001);
        // The user coupon with id "1" moves to status 2 once an order has used it.
        assertEquals(2, server.store.find("user_coupons", "1").getInt("status"));
    }

    @Test
    public void job49_userWithoutCoupons() throws Exception {
        // the seed's user 2 holds no coupons, and the stand-in then sends no coupon list
        BaseApplication.preferences.saveUid("2");
        OrderConfirmActivity confirm = open(OrderConfirmActivity.class, buyNow("401", 1, 28));
        // The screen must stay open and show a zero count when the coupon answer carries no list.
        assertFalse(confirm.isFinishing());
        assertEquals("0张优惠券", text(row(confirm.<RecyclerView>findViewById(R.id.order_confirm_rv), 3), R.id.item_order_detail_couponsnum_tv));
    }

    @Test
    public void job50_chooseInvoice() throws Exception {
        loginAsSeedUser();
        OrderConfirmActivity confirm = open(OrderConfirmActivity.class, buyNow("401", 1, 28));
        RecyclerView rv = confirm.findViewById(R.id.order_confirm_rv);
        assertEquals("不需要", text(row(rv, 3), R.id.item_order_detail_invoice_tv));
        tap(row(rv, 3).findViewById(R.id.item_order_detail_invoice_ll));

        // Robolectric records startActivityForResult calls instead of running them, so the test
        // starts the invoice screen itself with the very Intent that was asked for.
        Intent asked = shadowOf(confirm).getNextStartedActivityForResult().intent;
        SelectInvoiceActivity invoice = open(SelectInvoiceActivity.class, asked);
        tap(invoice, R.id.invoice_need_ll);
        assertTrue(invoice.isFinishing());
        // Passes the invoice screen's result code and Intent back to the confirm screen, as the
        // system would when it finishes.
        shadowOf(confirm).receiveResult(asked, shadowOf(invoice).getResultCode(), shadowOf(invoice).getResultIntent());
        settle();
        // The invoice row changes from "不需要" to "需要" only after the result has been handled on the
        // main looper.
        assertEquals("需要", text(row(rv, 3), R.id.item_order_detail_invoice_tv));

        tap(confirm, R.id.order_confirm_submit_tv);
        // Choosing "need invoice" is stored on the order as invoice "1".
        assertEquals("1", newestOrder().getString("invoice"));
    }

    @Test
    public void job51_afterOrderingKeepShoppingOrViewOrder() throws Exception {
        loginAsSeedUser();
        MainActivity main = open(MainActivity.class);
        // Builds the Intent the submit screen receives after an order: the chosen address entity
        // and the order id 9001.
        Intent after = new Intent(main, OrderSubmitActivity.class)
                .putExtra("address_entity", firstAddress()).putExtra("order_id", "9001");
        OrderSubmitActivity submitted = open(OrderSubmitActivity.class, after);
        tap(submitted, R.id.order_submit_continuebuy_tv);
        assertTrue(submitted.isFinishing());
        settle();
        // Continuing to shop must finish the submit screen and leave the main screen showing its
        // category list.
        assertEquals(View.VISIBLE, main.findViewById(R.id.classily_category_rv).getVisibility());

        // A fresh submit screen is opened because the first one has already finished.
        submitted = open(OrderSubmitActivity.class, after);
        tap(submitted, R.id.order_submit_lookorder_tv);
        OrderDetailsActivity details = follow(submitted, OrderDetailsActivity.class);
        // The detail screen is opened for order 9001, whose number is shown on the detail header.
        assertEquals("订单编号：202612109001", text(details, R.id.order_detail_no_tv));
    }

    @Test
    public void job52_seeMyOrdersByStatus() throws Exception {
        loginAsSeedUser();
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.navigation_my);
        RecyclerView grid = main.findViewById(R.id.my_order_rv);
        // The grid's second entry opens the order list on the tab that holds the shipped order
        // 9001 alone.
        tap(row(grid, 1));
        MyOrderListActivity list = follow(main, MyOrderListActivity.class);
        RecyclerView rv = list.findViewById(R.id.my_order_list_rv);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("订单编号：202612109001", text(row(rv, 0), R.id.item_order_list_oderno_tv));
        // 10 pieces at 18.50 give 185, plus 10 freight, for the 195.00 total shown.
        assertEquals("合计：¥195.00", text(row(rv, 0), R.id.item_order_list_price_tv));
        assertEquals("共10件商品", text(row(rv, 0), R.id.item_order_list_num_tv));

        // Tab 3 holds only order 9002, which awaits review.
        showTab(list, 3);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("订单编号：202612019002", text(row(rv, 0), R.id.item_order_list_oderno_tv));
        showTab(list, 0);
        // Tab 0 lists every order of the user, here both seed orders.
        assertEquals(2, rv.getAdapter().getItemCount());
    }

    @Test
    public void job53_viewOrderDetails() throws Exception {
        loginAsSeedUser();
        MyOrderListActivity list = orders(0);
        RecyclerView rv = list.findViewById(R.id.my_order_list_rv);
        // Row 1 of the all-orders tab is order 9001 in this seed; row 0 is 9002.
        tap(row(rv, 1));
        OrderDetailsActivity details = follow(list, OrderDetailsActivity.class);
        assertEquals("订单编号：202612109001", text(details, R.id.order_detail_no_tv));
        assertEquals("付款时间：2026-12-10 09:25:00", text(details, R.id.order_paytime_tv));
        assertEquals("收货人：小云", text(details, R.id.order_detail_conact_tv));
        assertEquals("收货地址：浙江省杭州市西湖区文三路100号", text(details, R.id.order_detail_address_tv));
        assertEquals("¥10.00", text(details, R.id.order_detail_freight_tv));
        // Same sum as in job52: 185 of goods plus the 10.00 freight shown above.
        assertEquals("¥195.00", text(details, R.id.order_detail_price_tv));
        List<String> goods = texts(details.findViewById(R.id.order_detail_good_rv));
        assertTrue(goods.toString(), goods.contains("伟星PPR水管"));
        assertTrue(goods.contains("X10"));
        assertTrue(goods.contains("¥18.50/根"));
    }

    @Test
    public void job54_payForOrder() throws Exception {
        loginAsSeedUser();
        // A copy of 9001 with status 0 and no bargain; status 0 puts it on the unpaid tab, tab 1.
        addOrder("9100", 0, 0);
        MyOrderListActivity list = orders(1);
        RecyclerView rv = list.findViewById(R.id.my_order_list_rv);
        tap(row(rv, 0).findViewById(R.id.item_order_right_tv));
        SelectPayWayActivity pay = follow(list, SelectPayWayActivity.class);
        RecyclerView ways = pay.findViewById(R.id.payway_rv);
        // All three ways are offered for an order without a bargain; job61 checks that a bargain
        // order drops cash on delivery.
        assertEquals("[微信支付, 支付宝支付, 货到付款]", texts(ways).toString());

        // WeChat is not installed: the app store opens at WeChat
        tap(pay, R.id.payway_action_tv);
        // With no WeChat package installed, paying starts a market Intent for the WeChat package
        // instead of the payment.
        Intent store = shadowOf(pay).getNextStartedActivity();
        assertEquals("market://details?id=com.tencent.mm", store.getDataString());

        // Alipay (installed here) answers through its stand-in: not paid
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // Registers the Alipay package with Robolectric's package manager so the app finds it
        // installed.
        shadowOf(pay.getPackageManager()).installPackage(alipay);
        tap(row(ways, 1));
        tap(pay, R.id.payway_action_tv);
        // Polls the looper until the cancel toast appears, as the payment answer arrives later
        // than the tap.
        assertTrue(idleUntil(() -> "支付已取消".equals(lastToast())));
        // A cancelled payment leaves the order unpaid at status 0.
        assertEquals(0, server.store.find("orders", "9100").getInt("status"));

        // cash on delivery goes to the server
        tap(row(ways, 2));
        tap(pay, R.id.payway_action_tv);
        assertEquals("下单成功，请在收货时付款", lastToast());
        assertTrue(pay.isFinishing());
        // Cash on delivery moves the order to status 2 on the server, so it leaves the unpaid tab
        // and the list becomes empty.
        assertEquals(2, server.store.find("orders", "9100").getInt("status"));
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    @Test
    public void job55_cancelUnpaidOrder() throws Exception {
        loginAsSeedUser();
        // Status 0 makes the centre button of the row a cancel button.
        addOrder("9100", 0, 0);
        MyOrderListActivity list = orders(1);
        RecyclerView rv = list.findViewById(R.id.my_order_list_rv);
        TextView cancel = row(rv, 0).findViewById(R.id.item_order_center_tv);
        assertEquals("取消订单", cancel.getText().toString());
        tap(cancel);
        // Cancelling only goes ahead after the confirm button of the tip dialog with this
        // question.
        confirmTip("是否取消该订单？");
        assertEquals("订单已取消", lastToast());
        // A cancelled order is stored with status 6 and disappears from the unpaid tab.
        assertEquals(6, server.store.find("orders", "9100").getInt("status"));
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    @Test
    public void job56_deleteCancelledOrder() throws Exception {
        loginAsSeedUser();
        // A status-6 copy shows on the all-orders tab with a delete button in place of cancel.
        addOrder("9100", 6, 0);
        MyOrderListActivity list = orders(0);
        RecyclerView rv = list.findViewById(R.id.my_order_list_rv);
        TextView delete = row(rv, 0).findViewById(R.id.item_order_center_tv);
        assertEquals("删除订单", delete.getText().toString());
        tap(delete);
        confirmTip("是否删除该订单？");
        assertEquals("删除成功", lastToast());
        // Deleting removes the record from the store, not just its status, and the list falls back
        // to the two seed orders.
        assertNull(server.store.find("orders", "9100"));
        assertEquals(2, rv.getAdapter().getItemCount());
    }

    @Test
    public void job57_confirmReceived() throws Exception {
        loginAsSeedUser();
        // Tab 2 holds the shipped order 9001, whose right button confirms receipt.
        MyOrderListActivity list = orders(2);
        RecyclerView rv = list.findViewById(R.id.my_order_list_rv);
        TextView receive = row(rv, 0).findViewById(R.id.item_order_right_tv);
        assertEquals("确认收货", receive.getText().toString());
        tap(receive);
        confirmTip("是否确认收货？");
        assertEquals("已确认收货", lastToast());
        // Confirming receipt moves 9001 to status 3, taking it off the shipped tab.
        assertEquals(3, server.store.find("orders", "9001").getInt("status"));
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    @Test
    public void job58_trackDelivery() throws Exception {
        loginAsSeedUser();
        MyOrderListActivity list = orders(2);
        RecyclerView rv = list.findViewById(R.id.my_order_list_rv);
        tap(row(rv, 0).findViewById(R.id.item_order_my_logistics));
        LogisticsActivity logistics = follow(list, LogisticsActivity.class);
        List<String> shown = texts(logistics.findViewById(R.id.recycle_view));
        // The delivery steps are listed newest first, each message followed by its time.
        assertEquals("[商家已发货，正在配送中, 2026-12-11 08:30:00, 订单已付款，等待商家发货, 2026-12-10 09:25:00, "
                + "订单已提交, 2026-12-10 09:20:00]", shown.toString());
    }

    @Test
    public void job59_returnGoodsByPhone() throws Exception {
        loginAsSeedUser();
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.navigation_my);
        // Opens the same tab as job52 through the My page grid, where 9001's centre button offers
        // exchange.
        tap(row(main.<RecyclerView>findViewById(R.id.my_order_rv), 1));
        MyOrderListActivity list = follow(main, MyOrderListActivity.class);
        RecyclerView rv = list.findViewById(R.id.my_order_list_rv);
        TextView exchange = row(rv, 0).findViewById(R.id.item_order_center_tv);
        assertEquals("退换", exchange.getText().toString());
        tap(exchange);
        confirmTip("是否退换货物？");
        Intent dial = shadowOf(list).getNextStartedActivity();
        // After the tip is confirmed, the app starts a dial Intent with the service number instead
        // of sending a request.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
    }

    @Test
    public void job60_reviewBoughtGoods() throws Exception {
        loginAsSeedUser();
        // Tab 3 holds order 9002, whose right button opens the list of goods to review.
        MyOrderListActivity list = orders(3);
        RecyclerView rv = list.findViewById(R.id.my_order_list_rv);
        TextView review = row(rv, 0).findViewById(R.id.item_order_right_tv);
        assertEquals("评价", review.getText().toString());
        tap(review);
        CommentListActivity goods = follow(list, CommentListActivity.class);
        RecyclerView items = goods.findViewById(R.id.comment_list_rv);
        assertEquals("海螺P.O42.5水泥", text(row(items, 0), R.id.item_comment_list_name_tv));
        tap(row(items, 0).findViewById(R.id.item_comment_list_action_tv));

        PostCommentActivity post = follow(goods, PostCommentActivity.class);
        ((EditText) post.findViewById(R.id.post_comment_et)).setText("强度够，好用");
        RecyclerView pictures = post.findViewById(R.id.post_comment_rv);
        // Row 0 of the picture list opens the image picker for a result.
        tap(row(pictures, 0));
        Intent picker = shadowOf(post).getNextStartedActivityForResult().intent;
        assertEquals(ImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture("a.png"));
        chosen.add(picture("b.png"));
        // Answers the picker with two file paths under its result key, as the picker returns
        // chosen images.
        shadowOf(post).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(ImageSelectorActivity.EXTRA_RESULT, chosen));
        settle();
        // Two chosen pictures give three rows in the picture list here.
        assertEquals(3, pictures.getAdapter().getItemCount());
        tap(post, R.id.base_toolbar_right_tv);

        assertEquals("评价成功", lastToast());
        JSONObject comment = last(server.store.list("comments"));
        assertEquals("强度够，好用", comment.getString("content"));
        // Both chosen pictures are sent, and the comment is tied to product 4, the cement of order
        // 9002.
        assertEquals(2, comment.getJSONArray("picarr").length());
        assertEquals("4", comment.getString("product_id"));
        // Once its only item is reviewed, order 9002 moves to status 4.
        assertEquals(4, server.store.find("orders", "9002").getInt("status"));
        // The goods row in the still-open review list turns to "已评价" after posting.
        assertEquals("已评价", text(row(items, 0), R.id.item_comment_list_action_tv));
        assertTrue(post.isFinishing());
    }

    @Test
    public void job60_removeTheThirdPhoto() throws Exception {
        loginAsSeedUser();
        MyOrderListActivity list = orders(3);
        tap(row(list.<RecyclerView>findViewById(R.id.my_order_list_rv), 0).findViewById(R.id.item_order_right_tv));
        CommentListActivity goods = follow(list, CommentListActivity.class);
        tap(row(goods.<RecyclerView>findViewById(R.id.comment_list_rv), 0).findViewById(R.id.item_comment_list_action_tv));
        PostCommentActivity post = follow(goods, PostCommentActivity.class);
        RecyclerView pictures = post.findViewById(R.id.post_comment_rv);
        tap(row(pictures, 0));
        Intent picker = shadowOf(post).getNextStartedActivityForResult().intent;
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture("a.png"));
        chosen.add(picture("b.png"));
        // Three pictures fill the list; the count assert below shows three rows, as with two
        // pictures.
        chosen.add(picture("c.png"));
        shadowOf(post).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(ImageSelectorActivity.EXTRA_RESULT, chosen));
        settle();
        assertEquals(3, pictures.getAdapter().getItemCount());
        // a tap on the third photo removes it, as on the others
        tap(row(pictures, 2));
        ((EditText) post.findViewById(R.id.post_comment_et)).setText("不错");
        tap(post, R.id.base_toolbar_right_tv);
        // Of the three chosen pictures, the removed one is not sent, leaving two.
        assertEquals(2, last(server.store.list("comments")).getJSONArray("picarr").length());
    }

    @Test
    public void job60_reviewNeedsTextOrPhoto() throws Exception {
        loginAsSeedUser();
        // Counted first so the final assert proves nothing was posted.
        int comments = server.store.list("comments").length();
        PostCommentActivity post = open(PostCommentActivity.class,
                new Intent().putExtra("order_id", "9002").putExtra("good_id", "90021"));
        tap(post, R.id.base_toolbar_right_tv);
        assertEquals("请填写评价内容", lastToast());
        assertEquals(comments, server.store.list("comments").length());
    }

    @Test
    public void job61_bargain() throws Exception {
        loginAsSeedUser();
        // A copy of 9001 with status 0 and bargain state 1; addOrder then sets its item to 2 x 168
        // = 336 with a low price of 268.8.
        JSONObject order = addOrder("9100", 0, 1);
        // One cut of 43.5 by user 2 on order 9100, which the bargain screen lists with the
        // helper's name.
        server.store.list("bargain_cuts").put(new JSONObject().put("id", "1").put("order_id", "9100").put("uid", "2")
                .put("money", 43.5).put("user_name", "老王建材").put("portrait", "img/avatar2.png").put("create_time", "2026-12-12 10:00:00")
                .put("update_time", "2026-12-12 10:00:00"));
        MyOrderListActivity list = orders(1);
        RecyclerView rv = list.findViewById(R.id.my_order_list_rv);
        tap(row(rv, 0).findViewById(R.id.item_order_kanjia));
        BargainActivity bargain = follow(list, BargainActivity.class);
        RecyclerView info = bargain.findViewById(R.id.recycle_view);
        View head = row(info, 0);
        assertEquals("已有1人成功砍掉", text(head, R.id.tv_people_num));
        // The cut total is 43.5, and the price now to pay is 336 - 43.5 = 292.5.
        assertEquals("43.5", text(head, R.id.tv_bargin_price));
        assertEquals("292.5", text(head, R.id.tv_low_price));
        assertTrue(texts(row(info, 1)).toString(), texts(row(info, 1)).contains("老王建材"));

        tap(head.findViewById(R.id.rl_left));
        SelectPayWayActivity pay = follow(bargain, SelectPayWayActivity.class);
        // A bargain order offers only WeChat and Alipay, with no cash on delivery.
        assertEquals("[微信支付, 支付宝支付]", texts(pay.findViewById(R.id.payway_rv)).toString());
        // Paying from the bargain screen stores the cut-down price as the order's total.
        assertEquals(292.5, server.store.find("orders", "9100").getDouble("total_price"), 0.001);
    }

    @Test
    public void job61_bargainAtItsLowPrice() throws Exception {
        loginAsSeedUser();
        // a low price equal to the price leaves nothing to cut
        addOrder("9100", 0, 1).put("bargain_low", 336.0);
        BargainActivity bargain = open(BargainActivity.class, new Intent().putExtra("id", "9100"));
        View head = row(bargain.<RecyclerView>findViewById(R.id.recycle_view), 0);
        // The price shows without decimals here, as "336" and not "336.0".
        assertEquals("336", text(head, R.id.tv_low_price));
        // With nothing left to cut the progress bar stands full at 100.
        assertEquals(100, ((ProgressBar) head.findViewById(R.id.pb_rate)).getProgress());
    }

    @Test
    public void job61_endedBargainCannotBeShared() throws Exception {
        loginAsSeedUser();
        // bargain_end is in seconds since the epoch; minus 60 puts the end one minute in the past.
        addOrder("9100", 0, 1).put("bargain_end", System.currentTimeMillis() / 1000 - 60);
        BargainActivity bargain = open(BargainActivity.class, new Intent().putExtra("id", "9100"));
        View head = row(bargain.<RecyclerView>findViewById(R.id.recycle_view), 0);
        assertEquals(View.VISIBLE, head.findViewById(R.id.tv_end_tips).getVisibility());
        tap(head.findViewById(R.id.rl_right));
        assertEquals("砍价已结束", lastToast());
        // Sharing an ended bargain shows a toast and opens no share dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void job61_bargainCountsDown() throws Exception {
        // the system runs the framework's count-down service that the app's start asked for
        Robolectric.buildService(CountDownService.class, startedService(CountDownService.class.getName())).create();
        loginAsSeedUser();
        // The end lies 5 x 3600 + 2 x 60 + 30 = 18150 seconds ahead, which the timer shows as
        // 05:02:30.
        addOrder("9100", 0, 1).put("bargain_end", System.currentTimeMillis() / 1000 + 5 * 3600 + 2 * 60 + 30);
        BargainActivity bargain = open(BargainActivity.class, new Intent().putExtra("id", "9100"));
        View timer = row(bargain.<RecyclerView>findViewById(R.id.recycle_view), 0).findViewById(R.id.seckill_timeview);
        // Only "05:02:" is checked because the seconds may have ticked by the time the texts are
        // read.
        assertTrue(texts(timer).toString(), String.join("", texts(timer)).startsWith("05:02:"));
    }

    @Test
    public void job62_orderByPhoto() throws Exception {
        loginAsSeedUser();
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.navigation_order_smb);
        // The label itself may not handle clicks, so its parent, the entry around it, is tapped.
        tap((View) withText(main.getWindow().getDecorView(), "拍照下单").getParent());
        PhotoOrderActivity photo = follow(main, PhotoOrderActivity.class);
        tap(photo, R.id.photoorder_photo_iv);
        // The latest dialog is the photo source chooser; its album entry starts the picker for a
        // result.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.header_album_tv));
        // the album answers with the picked picture
        Intent album = shadowOf(photo).getNextStartedActivityForResult().intent;
        shadowOf(photo).receiveResult(album, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(picture("shelf.png")))));
        settle();
        // Once a photo is set, the entry that invites taking one is hidden.
        assertEquals(View.GONE, photo.findViewById(R.id.potoorder_entry_ll).getVisibility());
        tap(((ViewGroup) photo.findViewById(R.id.photoorder_num_av)).getChildAt(2));
        ((EditText) photo.findViewById(R.id.photoorder_leavemsg_et)).setText("照片上的货架，送到工地");
        tap(photo, R.id.photoorder_submit_tv);

        assertEquals("提交成功，客服会尽快与您联系", lastToast());
        assertTrue(photo.isFinishing());
        JSONObject saved = last(server.store.list("photo_orders"));
        // The one tap on the amount widget, starting from 1, stores count 2.
        assertEquals(2, saved.getInt("count"));
        assertEquals("照片上的货架，送到工地", saved.getString("content"));
        // The photo order is stored for the logged-in user 1.
        assertEquals("1", saved.getString("user_id"));
    }

    @Test
    public void job62_photoOrderNeedsPhoto() throws Exception {
        loginAsSeedUser();
        PhotoOrderActivity photo = open(PhotoOrderActivity.class);
        tap(photo, R.id.photoorder_submit_tv);
        assertEquals("请先拍照或选择图片", lastToast());
        // No photo means no request, so the store's photo-order list stays empty.
        assertEquals(0, server.store.list("photo_orders").length());
    }

    // 62: a second photo that can't be read replaces the first; neither is sent
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void job62_unreadableSecondPhotoIsNotSent() throws Exception {
        loginAsSeedUser();
        PhotoOrderActivity photo = open(PhotoOrderActivity.class);
        File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.jpg");
        // The file holds 2 MiB of zero bytes, which no image decoder reads.
        Files.write(broken.toPath(), new byte[2 * 1024 * 1024]);
        // Picks the readable PNG first, then the broken file, each through the dialog and album
        // result.
        for (String path : new String[]{picture("shelf.png"), broken.getAbsolutePath()}) {
            tap(photo, R.id.photoorder_photo_iv);
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.header_album_tv));
            Intent album = shadowOf(photo).getNextStartedActivityForResult().intent;
            shadowOf(photo).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
            settle();
        }
        // The failed read shows its toast and takes back the earlier photo, so the entry shows
        // again.
        assertEquals("图片读取失败", lastToast());
        assertEquals(View.VISIBLE, photo.findViewById(R.id.potoorder_entry_ll).getVisibility());
        tap(photo, R.id.photoorder_submit_tv);
        // Submitting is refused as if no photo had been chosen, and nothing is stored.
        assertEquals("请先拍照或选择图片", lastToast());
        assertEquals(0, server.store.list("photo_orders").length());
    }

    @Test
    public void job63_addAddressWithRegionPicker() throws Exception {
        loginAsSeedUser();
        AddressManagerActivity manager = open(AddressManagerActivity.class);
        RecyclerView rv = manager.findViewById(R.id.address_manager_rv);
        // The seed user starts with one address, named in row 0.
        assertEquals("小云", text(row(rv, 0), R.id.item_address_name_tv));
        tap(manager, R.id.base_toolbar_right_tv);

        AddressAddActivity add = follow(manager, AddressAddActivity.class);
        ((EditText) add.findViewById(R.id.add_address_consignee_et)).setText("老李");
        ((EditText) add.findViewById(R.id.add_address_telphone_et)).setText("13700001111");
        // Picks all three levels, then confirms; the form shows the joined region.
        pickRegion(add, "浙江省", "宁波市", "鄞州区");
        assertEquals("浙江省宁波市鄞州区", text(add, R.id.add_address_address_tv));
        ((EditText) add.findViewById(R.id.add_address_detail_et)).setText("天童路8号");
        tap(add, R.id.add_address_floor_iv);
        // One tap on the floor widget from 1 stores floor "2".
        tap(((ViewGroup) add.findViewById(R.id.add_address_floor_av)).getChildAt(2));
        tap(add, R.id.base_toolbar_right_tv);

        assertEquals("添加成功", lastToast());
        assertTrue(add.isFinishing());
        JSONObject saved = last(server.store.list("addresses"));
        assertEquals("老李", saved.getString("name"));
        assertEquals("宁波市", saved.getString("city"));
        assertEquals("鄞州区", saved.getString("area"));
        // Choosing the floor option stores handle_type "2", matching job48's stair order.
        assertEquals("2", saved.getString("handle_type"));
        assertEquals("2", saved.getString("floor"));
        assertEquals(2, rv.getAdapter().getItemCount());
        // The new address is appended as row 1 and shows the region and street joined.
        assertEquals("浙江省宁波市鄞州区天童路8号", text(row(rv, 1), R.id.item_address_address_tv));
    }

    @Test
    public void job63_editSetDefaultAndDeleteAddress() throws Exception {
        loginAsSeedUser();
        // Adds a second, non-default address for user 1 with id "2".
        server.store.list("addresses").put(new JSONObject().put("id", "2").put("user_id", "1").put("name", "小云工地")
                .put("mobile", "13800000001").put("province", "上海市").put("city", "上海市").put("area", "浦东新区")
                .put("street", "世纪大道1号").put("handle_type", "1").put("floor", "5").put("default", "0"));
        AddressManagerActivity manager = open(AddressManagerActivity.class);
        RecyclerView rv = manager.findViewById(R.id.address_manager_rv);

        // Row 1 is the added address, as the default one stays first.
        tap(row(rv, 1).findViewById(R.id.item_address_edit_ll));
        AddressAddActivity edit = follow(manager, AddressAddActivity.class);
        assertEquals("小云工地", ((EditText) edit.findViewById(R.id.add_address_consignee_et)).getText().toString());
        ((EditText) edit.findViewById(R.id.add_address_detail_et)).setText("世纪大道2号");
        tap(edit, R.id.base_toolbar_right_tv);
        assertEquals("修改成功", lastToast());
        assertEquals("世纪大道2号", server.store.find("addresses", "2").getString("street"));
        // After saving, the list row shows the changed street without reopening the manager.
        assertEquals("上海市上海市浦东新区世纪大道2号", text(row(rv, 1), R.id.item_address_address_tv));

        tap(row(rv, 1).findViewById(R.id.item_address_defult_ll));
        // Setting the default needs the tip confirmed first.
        confirmTip("是否修改默认地址？");
        assertEquals("设置成功", lastToast());
        assertEquals("1", server.store.find("addresses", "2").getString("default"));
        // Only one address stays default: the new one becomes "1" and the old one "0".
        assertEquals("0", server.store.find("addresses", "1").getString("default"));
        assertTrue(row(rv, 0).findViewById(R.id.item_address_defult_iv).isSelected());
        // The list reorders so the default address comes first: address 2 moves to row 0.
        assertEquals("小云工地", text(row(rv, 0), R.id.item_address_name_tv));

        // Row 1 is now address 1, the former default, which is deleted.
        tap(row(rv, 1).findViewById(R.id.item_address_del_ll));
        confirmTip("是否删除该地址？");
        assertEquals("删除成功", lastToast());
        assertNull(server.store.find("addresses", "1"));
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    // 63: in edit mode the save button under the form saves as well
    @Test
    public void job63_editSavesFromBottomButton() throws Exception {
        loginAsSeedUser();
        AddressManagerActivity manager = open(AddressManagerActivity.class);
        tap(row(manager.<RecyclerView>findViewById(R.id.address_manager_rv), 0).findViewById(R.id.item_address_edit_ll));
        AddressAddActivity edit = follow(manager, AddressAddActivity.class);
        ((EditText) edit.findViewById(R.id.add_address_detail_et)).setText("文三路101号");
        tap(edit, R.id.add_address_save_tv);
        assertEquals("修改成功", lastToast());
        assertTrue(edit.isFinishing());
        // The bottom save button changes the stored street of address 1 as the toolbar button
        // does.
        assertEquals("文三路101号", server.store.find("addresses", "1").getString("street"));
    }

    @Test
    public void job63_addressFormChecks() throws Exception {
        loginAsSeedUser();
        // Counted first so the final assert proves no check let an address through.
        int addresses = server.store.list("addresses").length();
        AddressAddActivity add = open(AddressAddActivity.class);
        tap(add, R.id.base_toolbar_right_tv);
        assertEquals("请输入收货人姓名", lastToast());
        ((EditText) add.findViewById(R.id.add_address_consignee_et)).setText("老李");
        tap(add, R.id.base_toolbar_right_tv);
        assertEquals("请输入手机号", lastToast());
        ((EditText) add.findViewById(R.id.add_address_telphone_et)).setText("1370000111");
        tap(add, R.id.base_toolbar_right_tv);
        // Ten digits are refused as a mobile number; the eleven-digit number below passes.
        assertEquals("输入的手机号不正确", lastToast());
        ((EditText) add.findViewById(R.id.add_address_telphone_et)).setText("13700001111");
        tap(add, R.id.base_toolbar_right_tv);
        assertEquals("请选择所在地区", lastToast());

        tap(add, R.id.add_address_address_tv);
        // Confirming the picker with nothing chosen gives the province prompt and keeps the picker
        // open.
        tap(picker(add).findViewById(R.id.tv_confirm));
        assertEquals("请选择省~~", lastToast());
        // pickRegion reopens the picker and asserts it is showing before picking.
        pickRegion(add, "北京市", "北京市", "朝阳区");
        tap(add, R.id.base_toolbar_right_tv);
        assertEquals("请输入详细地址", lastToast());
        ((EditText) add.findViewById(R.id.add_address_detail_et)).setText("建国路1号");
        tap(add, R.id.base_toolbar_right_tv);
        // The stairs or lift choice is checked last, after the detail address.
        assertEquals("请选择电梯或楼梯", lastToast());
        assertEquals(addresses, server.store.list("addresses").length());
    }

    @Test
    public void job64_pickDeliveryAddressForOrder() throws Exception {
        loginAsSeedUser();
        // Adds a second address with id "2" for user 1, as in job63.
        server.store.list("addresses").put(new JSONObject().put("id", "2").put("user_id", "1").put("name", "小云工地")
                .put("mobile", "13800000001").put("province", "上海市").put("city", "上海市").put("area", "浦东新区")
                .put("street", "世纪大道1号").put("handle_type", "1").put("floor", "5").put("default", "0"));
        OrderConfirmActivity confirm = open(OrderConfirmActivity.class, buyNow("401", 1, 28));
        RecyclerView rv = confirm.findViewById(R.id.order_confirm_rv);
        tap(row(rv, 0).findViewById(R.id.item_order_address_rl));
        AddressSelectActivity select = follow(confirm, AddressSelectActivity.class);
        RecyclerView addresses = select.findViewById(R.id.address_select_rv);
        // The select screen lists both of user 1's addresses.
        assertEquals(2, addresses.getAdapter().getItemCount());
        tap(row(addresses, 1));
        // Tapping an address hands it back and finishes the select screen.
        assertTrue(select.isFinishing());
        settle();
        assertEquals("收货人:小云工地", text(row(rv, 0), R.id.item_order_address_name_tv));

        tap(confirm, R.id.order_confirm_submit_tv);
        // The order stores the chosen address as one detail string: province, city, area and
        // street joined.
        assertEquals("上海市上海市浦东新区世纪大道1号", newestOrder().getJSONObject("address").getString("detail"));

        // the same picker serves a points exchange
        IntegralGoodsOrderActivity exchange = open(IntegralGoodsOrderActivity.class, new Intent().putExtra("id", "2"));
        assertEquals("收货人：小云", text(exchange, R.id.item_order_address_name_tv));
        tap(exchange, R.id.item_order_address_rl);
        select = follow(exchange, AddressSelectActivity.class);
        tap(row(select.<RecyclerView>findViewById(R.id.address_select_rv), 1));
        // The exchange screen shows the picked address right after the tap, without a settle()
        // call.
        assertEquals("收货人：小云工地", text(exchange, R.id.item_order_address_name_tv));
    }

    // ---- helpers

    /** The intent that "立即购买" on a product page starts. */
    private static Intent buyNow(String sku, int count, double total) {
        // The extras are the sku, the piece count and the goods total; callers pass a total of
        // count x 28 for sku 401.
        return new Intent().putExtra("sku_id", sku).putExtra("count", count).putExtra("order_total", total);
    }

    /** The order list on that tab, as the My page opens it. */
    private MyOrderListActivity orders(int tab) {
        // The tab index is passed as an extra, so the list opens on that tab directly.
        return open(MyOrderListActivity.class, new Intent().putExtra("order_tab", tab));
    }

    /** Taps the order list's tab. */
    private void showTab(MyOrderListActivity list, int tab) {
        ((TabLayout) list.findViewById(R.id.my_order_list_tl)).getTabAt(tab).select();
        // Runs the looper so the list reloads for the new tab before rows are read.
        settle();
    }

    /** A copy of order 9001 for user 1 under a new id, with that status; a bargain is on product 6. */
    private JSONObject addOrder(String id, int status, int bargain) throws Exception {
        // Round-trips the seed order through its JSON text to get a deep copy, so changes here
        // never touch order 9001.
        JSONObject o = new JSONObject(server.store.find("orders", "9001").toString())
                .put("id", id).put("order_code", "20261212" + id).put("status", status).put("bargain_state", bargain);
        // The payment and shipping times are dropped, as the copy has not been paid or shipped.
        o.remove("pay_time");
        o.remove("ship_time");
        if (bargain == 1) {
            // Replaces item 0 with 2 pieces of product 6 at 168, giving 2 x 168 = 336.
            o.getJSONArray("items").put(0, new JSONObject().put("id", id + "1").put("product_id", "6").put("sku_id", "601")
                    .put("number", 2).put("price", 168.0).put("title", "兔宝宝生态板").put("picurl", "prod6").put("unit", "张")
                    .put("attr", "厚度：17mm ").put("is_comment", 0));
            // The bargain ends one hour from now, in seconds since the epoch; 268.8 is the lowest
            // price cuts may reach.
            o.put("total_price", 336.0).put("bargain_price", 336.0).put("bargain_low", 268.8)
                    .put("bargain_end", System.currentTimeMillis() / 1000 + 3600);
        }
        // The stored object is returned, so a caller's later put changes the stored order too.
        server.store.list("orders").put(o);
        return o;
    }

    private JSONObject newestOrder() {
        // Orders are appended, so the last entry is the newest one the app submitted.
        return last(server.store.list("orders"));
    }

    private static JSONObject last(JSONArray list) {
        // On an empty list the index is -1 and optJSONObject returns null instead of throwing.
        return list.optJSONObject(list.length() - 1);
    }

    private AddressEntity firstAddress() {
        // Builds seed address 1 by hand, with the fields the submit screen shows.
        AddressEntity a = new AddressEntity();
        a.id = "1";
        a.name = "小云";
        a.mobile = "13800000000";
        a.detail = "浙江省杭州市西湖区文三路100号";
        return a;
    }

    /** Opens the region picker and picks province, city and area, then confirms. */
    private void pickRegion(AddressAddActivity add, String province, String city, String area) {
        tap(add, R.id.add_address_address_tv);
        // picker() asserts the popup is showing, so a failed open stops the test here.
        View picker = picker(add);
        for (String name : new String[]{province, city, area}) {
            // The one list view serves all three levels; each pick must refill it with the next
            // level's names.
            pick(picker.findViewById(R.id.provincial_province_listview), name);
        }
        tap(picker.findViewById(R.id.tv_confirm));
    }

    private void pick(ListView names, String name) {
        // Measures and lays the list out at 720 x 1280 so it creates child views; before that it
        // has none to search.
        names.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        names.layout(0, 0, 720, 1280);
        // Only children created by that layout are searched, so a name further down the list is
        // not found.
        for (int i = 0; i < names.getChildCount(); i++) {
            if (withText(names.getChildAt(i), name) != null) {
                tap(names.getChildAt(i));
                return;
            }
        }
        // Fails with the missing name so a changed region list is easy to spot.
        throw new AssertionError("no " + name + " in the picker");
    }

    /** The region picker's popup content. */
    private static View picker(AddressAddActivity add) {
        // The popup is read from the activity's private field, as it is not reachable from the
        // view tree.
        PopupWindow popup = ReflectionHelpers.getField(add, "popupWindow");
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /** Confirms the tip dialog showing that question. */
    private void confirmTip(String question) {
        // Takes the most recent dialog, so the tip must be the last dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(question, ((TextView) dialog.findViewById(R.id.tip_message_tv)).getText().toString());
        // The confirm button is what starts the request; the question check above guards against
        // answering the wrong tip.
        tap(dialog.findViewById(R.id.tip_confirm_tv));
    }

    /** A small PNG file, as a picture on the device. */
    private String picture(String name) throws Exception {
        // Written into the app's cache directory; a second call with the same name overwrites the
        // file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A 40 x 30 ARGB bitmap is enough to be read back as a real image.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** The row's view at that adapter position, once laid out. */
    private View row(RecyclerView rv, int position) {
        // Runs pending main-looper work first, so binds and layout after the last tap are done.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null for positions not laid out, such as rows scrolled off the screen.
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            // Names the position and the adapter's count to show whether the row is missing or out
            // of range.
            throw new AssertionError("no row " + position + " of " + rv.getAdapter().getItemCount());
        }
        return holder.itemView;
    }

    private static String text(Activity activity, int id) {
        // Casting throws if the view is not a TextView, and a missing id throws on null.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first shown TextView under the view whose text is exactly that. */
    private static TextView withText(View view, String text) {
        // Hidden or gone views and all their children are skipped, so only shown text can match.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match is exact after trimming, so "25" does not match "250" or " 25 ".
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            // Searches depth first in child order and returns the first match.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
