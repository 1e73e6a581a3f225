/*
 * Robolectric tests drive the app's account, distribution, bank card, points mall and coupon
 * screens against the in-memory `server.store` that `AppTest` provides. Each test follows the same
 * path: it optionally edits store lists before any screen loads, logs in if the flow needs a user,
 * opens a screen directly or by tapping through, and taps views. It then checks two things: the
 * texts the screen shows, and the records or balances left in the store. `idleUntil` and `settle`
 * wait for asynchronous loads before views are looked up. The helpers at the bottom find views by
 * their visible text and tap the nearest clickable ancestor, so layout changes that move listeners
 * up or down the tree do not break the taps.
 */
package com.belrivel.materialcloud;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belrivel.materialcloud.activity.AddBrankActivity;
import com.belrivel.materialcloud.activity.AddressSelectActivity;
import com.belrivel.materialcloud.activity.BrankActivity;
import com.belrivel.materialcloud.activity.CommissionDetailActivity;
import com.belrivel.materialcloud.activity.CouponListActivity;
import com.belrivel.materialcloud.activity.CouponsActivity;
import com.belrivel.materialcloud.activity.IntegralDetailActivity;
import com.belrivel.materialcloud.activity.IntegralExchangeActivity;
import com.belrivel.materialcloud.activity.IntegralExchangeRecordActivity;
import com.belrivel.materialcloud.activity.IntegralGoodsDetailActivity;
import com.belrivel.materialcloud.activity.IntegralGoodsOrderActivity;
import com.belrivel.materialcloud.activity.IntegralGoodsPayWayActivity;
import com.belrivel.materialcloud.activity.IntegralMallActivity;
import com.belrivel.materialcloud.activity.IntegralRuleActivity;
import com.belrivel.materialcloud.activity.IntegralStoreActivity;
import com.belrivel.materialcloud.activity.InviteFriendActivity;
import com.belrivel.materialcloud.activity.LoginActivity;
import com.belrivel.materialcloud.activity.MainActivity;
import com.belrivel.materialcloud.activity.MyAccountActivity;
import com.belrivel.materialcloud.activity.MyDistributionActivity;
import com.belrivel.materialcloud.activity.MyWebActivity;
import com.belrivel.materialcloud.activity.RechargeActivity;
import com.belrivel.materialcloud.activity.WithDrawalActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Money, points and coupon jobs (JOBS.md 65–81).
 */
public class MoneyPointsJobsTest extends AppTest {

    // ---- money

    @Test
    public void job65_seeMyAccountBalance() {
        // The seed user's balance is only checked as a shown text, so any view in the account
        // window showing "100.00" satisfies it.
        MyAccountActivity account = openFromMyTab("我的账户", MyAccountActivity.class);
        assertTrue(texts(root(account)).contains("100.00"));
    }

    /**
     * A cancelled payment still leaves a recharge record, with status "0", for the entered amount
     * of 50.
     */
    @Test
    public void job66_topUpMyAccount() {
        MyAccountActivity account = openFromMyTab("我的账户", MyAccountActivity.class);
        tap(account, R.id.my_account_recharge_tv);
        RechargeActivity recharge = follow(account, RechargeActivity.class);
        // Registered after the recharge screen opens but before submitting, so the package manager
        // lists the payment app when the submit path runs.
        installAlipay();
        ((EditText) recharge.findViewById(R.id.recharge_amount_et)).setText("50");
        tap(recharge, R.id.recharge_submit_tv);
        // The payment result comes back asynchronously, so the test polls until the cancel toast
        // appears; this call's boolean is not asserted, which is why the toast is checked again at
        // the end.
        idleUntil(() -> "支付已取消".equals(lastToast()));
        // `last` takes the newest entry, so this relies on the submit appending its record to the
        // end of the `recharges` list.
        JSONObject order = last(server.store.list("recharges"));
        assertEquals("1", order.optString("user_id"));
        assertEquals(50.0, order.optDouble("amount"), 0.001);
        assertEquals("0", order.optString("status"));
        assertEquals("支付已取消", lastToast());
    }

    /**
     * Opened directly rather than through the My tab; an amount of "0" must be rejected before any
     * request, leaving the `recharges` list empty.
     */
    @Test
    public void job66_rechargeAmountIsChecked() {
        loginAsSeedUser();
        RechargeActivity recharge = open(RechargeActivity.class);
        installAlipay();
        ((EditText) recharge.findViewById(R.id.recharge_amount_et)).setText("0");
        tap(recharge, R.id.recharge_submit_tv);
        assertEquals("请输入充值金额", lastToast());
        assertEquals(0, server.store.list("recharges").length());
    }

    @Test
    public void job67_seeDistributionAndCommissionRules() {
        MyDistributionActivity dist = openFromMyTab("我的分销", MyDistributionActivity.class);
        List<String> shown = texts(root(dist));
        // Passing the whole text list as the message makes a failure show every text the screen
        // held.
        assertTrue(shown.toString(), shown.contains("邀请码：YFC001"));
        assertTrue(shown.contains("50.00"));   // commission left
        assertTrue(shown.contains("48.50"));   // from downline: 28.60 + 19.90
        // The toolbar's right text is the entry to the commission explanation web page.
        tap(dist, R.id.base_toolbar_right_tv);
        MyWebActivity web = follow(dist, MyWebActivity.class);
        assertTrue(texts(root(web)).contains("佣金说明"));
    }

    @Test
    public void job68_seeCommissionDetails() {
        // Uses the direct opener instead of the My tab, since job 67 already covers that route.
        MyDistributionActivity dist = openDistribution();
        tap(dist, R.id.my_distribution_commissionlist_tv);
        CommissionDetailActivity detail = follow(dist, CommissionDetailActivity.class);
        List<String> shown = texts(root(detail));
        assertTrue(shown.toString(), shown.contains("+1.50") && shown.contains("+28.60"));
        assertTrue(shown.contains("2026-10-20 12:00:00"));
    }

    /**
     * Worked numbers: commission starts at 50.00, a 20.00 withdrawal leaves 30.00, and that figure
     * must appear in the store, on the withdrawal screen and on the distribution screen still open
     * underneath.
     */
    @Test
    public void job69_withdrawCommissionToBankCard() throws Exception {
        // The first seeded card is copied through its JSON text so the new card gets its own
        // object; only id and number change, which gives the picker a second card, ending 8816,
        // with id "2".
        server.store.list("user_banks").put(new JSONObject(server.store.list("user_banks").optJSONObject(0).toString())
                .put("id", "2").put("bank_card", "6222021202048816"));
        MyDistributionActivity dist = openDistribution();
        tap(dist, R.id.my_distribution_withdrawal_tv);
        WithDrawalActivity withdraw = follow(dist, WithDrawalActivity.class);
        assertTrue(texts(root(withdraw)).contains("当前可提现金额50.00元"));
        // Cards are listed masked, so the pick matches the last four digits.
        pickCard(withdraw, "**** **** **** 8816");
        assertTrue(texts(root(withdraw)).contains("**** **** **** 8816"));
        ((EditText) withdraw.findViewById(R.id.withdrawal_amount_et)).setText("20.00");
        tap(withdraw, R.id.withdrawal_comit_tv);
        assertEquals("提现申请已提交，请等待审核", lastToast());
        assertEquals(30.0, server.store.user("1").optDouble("commission"), 0.001);
        JSONObject w = last(server.store.list("withdrawals"));
        assertEquals(20.0, w.optDouble("money"), 0.001);
        // `card_id` "2" proves the withdrawal used the picked card and not the first seeded one.
        assertEquals("2", w.optString("card_id"));
        assertTrue(texts(root(withdraw)).contains("当前可提现金额30.00元"));
        // The distribution screen was never reopened, so this only passes if it reloads its totals
        // when it comes back into view.
        assertTrue(texts(root(dist)).contains("30.00"));
    }

    /**
     * Each rejection is checked in order on the same screen: no card, an amount above the 50.00
     * balance, zero, and a lone decimal point; none may create a withdrawal or touch the
     * commission.
     */
    @Test
    public void job69_withdrawalChecks() {
        loginAsSeedUser();
        WithDrawalActivity withdraw = open(WithDrawalActivity.class);
        EditText amount = withdraw.findViewById(R.id.withdrawal_amount_et);
        amount.setText("20");
        tap(withdraw, R.id.withdrawal_comit_tv);
        assertEquals("请选择提现的银行卡", lastToast());
        pickCard(withdraw, "**** **** **** 1237");
        amount.setText("60");
        tap(withdraw, R.id.withdrawal_comit_tv);
        assertEquals("提现金额不正确", lastToast());
        amount.setText("0");
        tap(withdraw, R.id.withdrawal_comit_tv);
        assertEquals("提现金额不正确", lastToast());
        amount.setText(".");
        tap(withdraw, R.id.withdrawal_comit_tv);
        assertEquals("提现金额不正确", lastToast());
        assertEquals(0, server.store.list("withdrawals").length());
        assertEquals(50.0, server.store.user("1").optDouble("commission"), 0.001);
    }

    /**
     * Adds a card through the picker dialog, then deletes the seeded card by long-press, checking
     * both the list and the store after each step.
     */
    @Test
    public void job70_manageBankCards() {
        BrankActivity cards = openFromMyTab("银行卡", BrankActivity.class);
        assertTrue(texts(root(cards)).contains("**** **** **** 1237"));
        tapText(cards, "添加银行卡");
        AddBrankActivity add = follow(cards, AddBrankActivity.class);
        fillCard(add, "6217001210024455");
        tap(add, R.id.rl_submit);
        assertTrue(add.isFinishing());
        JSONObject card = last(server.store.list("user_banks"));
        assertEquals("6217001210024455", card.optString("bank_card"));
        // `fillCard` sets the bank picker to value 1, and that choice must reach the store as
        // `bank_id` "2".
        assertEquals("2", card.optString("bank_id"));
        assertEquals("建设银行杭州分行", card.optString("bank_name"));
        assertEquals("小云", card.optString("name"));
        assertTrue(texts(root(cards)).contains("**** **** **** 4455"));

        // long-press the first card and confirm
        RecyclerView list = cards.findViewById(R.id.recycle_view);
        // Row 0 is the seeded card ending 1237, which the assertions below expect to be gone.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        // The confirmation appears as a dialog, so its button is found in the latest dialog's
        // window, not the activity's.
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("删除成功", lastToast());
        assertFalse(texts(root(cards)).contains("**** **** **** 1237"));
        // One card is left: the one added above.
        assertEquals(1, server.store.list("user_banks").length());
        assertEquals("6217001210024455", server.store.list("user_banks").optJSONObject(0).optString("bank_card"));
    }

    /**
     * The first number is refused on its own; the number is then replaced with the seeded card's
     * valid one so that only the short phone number is at fault for the second toast.
     */
    @Test
    public void job70_cardNumberIsChecked() {
        loginAsSeedUser();
        AddBrankActivity add = open(AddBrankActivity.class);
        fillCard(add, "6222021202041238");
        tap(add, R.id.rl_submit);
        assertEquals("您输入的银行卡号不正确", lastToast());
        ((EditText) add.findViewById(R.id.et_brank_number)).setText("6222021202041237");
        ((EditText) add.findViewById(R.id.et_phone)).setText("12345");
        tap(add, R.id.rl_submit);
        assertEquals("手机号输入错误", lastToast());
        // The count stays at the single seeded card, so neither failed submit stored anything.
        assertEquals(1, server.store.list("user_banks").length());
    }

    /**
     * Copying must put exactly the invite code on the system clipboard; the share tap, with no
     * chat app registered, should only toast.
     */
    @Test
    public void job71_inviteFriends() {
        MyDistributionActivity dist = openDistribution();
        tap(dist, R.id.my_distribution_invite_ll);
        InviteFriendActivity invite = follow(dist, InviteFriendActivity.class);
        assertTrue(texts(root(invite)).contains("YFC001"));
        tap(invite, R.id.invite_friend_invite_copy_tv);
        assertEquals("复制成功，快分享给小伙伴吧", lastToast());
        android.content.ClipboardManager clip = (android.content.ClipboardManager) invite.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("YFC001", clip.getPrimaryClip().getItemAt(0).getText().toString());
        tap(invite, R.id.invite_friend_shared_firend_ll);
        assertEquals("未安装微信", lastToast());
    }

    // ---- points

    @Test
    public void job72_openPointsMall() {
        // Shortcut position 1 on the home header grid leads to the points mall.
        loginAsSeedUser();
        MainActivity main = openHome();
        tapShortcut(main, 1);
        IntegralStoreActivity store = follow(main, IntegralStoreActivity.class);
        List<String> shown = texts(root(store));
        // The seed user starts with 200 points and no sign-in streak.
        assertTrue(shown.toString(), shown.contains("200"));
        assertTrue(shown.contains("已连续签到 0 天"));
        assertTrue(shown.contains("今日签到可获+5积分"));
        assertTrue(shown.contains("不锈钢保温杯"));
        assertTrue(shown.contains("¥ 15"));
        RecyclerView week = store.findViewById(R.id.recycle_view_day);
        // The week strip always holds seven day cells, whatever the streak is.
        assertEquals(7, week.getAdapter().getItemCount());
    }

    /**
     * Worked numbers: 200 points plus today's reward of 5 gives 205; the streak becomes 1 and the
     * next day's offer rises to 6.
     */
    @Test
    public void job73_signInDaily() {
        IntegralStoreActivity store = openStore();
        tapRowChild(store, R.id.iv_singl_in);
        assertEquals("签到成功，获得5积分", lastToast());
        // The store's `integral` is checked as well as the screen, so the reward must be written
        // and not only displayed.
        assertEquals(205, server.store.user("1").optInt("integral"));
        List<String> shown = texts(root(store));
        assertTrue(shown.toString(), shown.contains("205"));
        assertTrue(shown.contains("已连续签到 1 天"));
        assertTrue(shown.contains("明日继续签到可获+6积分"));
    }

    /**
     * A `sign_days` entry for today is seeded before the store screen opens, using the JVM default
     * zone's date, so the sign-in is refused and neither the points nor the entry count change.
     */
    @Test
    public void job73_signingInTwiceIsRefused() throws Exception {
        server.store.list("sign_days").put(new JSONObject().put("user_id", "1").put("day", java.time.LocalDate.now().toString()));
        IntegralStoreActivity store = openStore();
        tapRowChild(store, R.id.iv_singl_in);
        assertEquals("今日已签到,请勿重复签到", lastToast());
        assertEquals(200, server.store.user("1").optInt("integral"));
        assertEquals(1, server.store.list("sign_days").length());
    }

    /**
     * The rules link must open the web screen with the rules title and load the backend's rules
     * page into its WebView.
     */
    @Test
    public void job74_readPointsRules() {
        IntegralStoreActivity store = openStore();
        tapRowChild(store, R.id.ll_integral_rule);
        MyWebActivity web = follow(store, MyWebActivity.class);
        assertTrue(texts(root(web)).contains("积分规则"));
        assertEquals("http://www.shop-backend.example/interfaces/mine/integral",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.my_web_wv)).getLastLoadedUrl());
    }

    /**
     * The old mall has its own native rules screen, reached from the rule text in its header.
     */
    @Test
    public void job74_readPointsRulesInOldMall() {
        loginAsSeedUser();
        IntegralMallActivity mall = open(IntegralMallActivity.class);
        tap(mall, R.id.integral_mall_rule_tv);
        IntegralRuleActivity rules = follow(mall, IntegralRuleActivity.class);
        assertTrue(texts(root(rules)).contains("积分可在积分商城兑换商品，10积分可抵扣1元"));
    }

    /**
     * Adds one spending entry of type "2" beside the seeded earning entries; the first tab must
     * show both kinds, and the next two tabs must split them.
     */
    @Test
    public void job75_seePointsHistory() throws Exception {
        server.store.list("integral_log").put(new JSONObject().put("id", "3").put("user_id", "1").put("title", "兑换5米钢卷尺")
                .put("type", "2").put("integral_change", "150").put("create_time", "2026-12-05 10:00:00"));
        IntegralStoreActivity store = openStore();
        tap(store, R.id.base_toolbar_right_tv);
        IntegralDetailActivity detail = follow(store, IntegralDetailActivity.class);
        List<String> all = texts(root(detail));
        assertTrue(all.toString(), all.contains("注册赠送") && all.contains("+150") && all.contains("兑换5米钢卷尺") && all.contains("-150"));
        TabLayout tabs = detail.findViewById(R.id.integral_detail_tl);
        // Selecting a tab reloads its list asynchronously, so `settle` runs before the texts are
        // read.
        tabs.getTabAt(1).select();
        settle();
        List<String> earned = texts(root(detail));
        assertTrue(earned.toString(), earned.contains("购物赠送") && !earned.contains("兑换5米钢卷尺"));
        tabs.getTabAt(2).select();
        settle();
        List<String> spent = texts(root(detail));
        assertTrue(spent.toString(), spent.contains("兑换5米钢卷尺") && !spent.contains("注册赠送"));
    }

    /**
     * Grid position 1 is expected to be the tape-measure item, priced at 15.
     */
    @Test
    public void job76_viewPointsItem() {
        IntegralStoreActivity store = openStore();
        tapGoods(store, 1);
        IntegralGoodsDetailActivity detail = follow(store, IntegralGoodsDetailActivity.class);
        List<String> shown = texts(root(detail));
        assertTrue(shown.toString(), shown.contains("5米钢卷尺"));
        assertTrue(shown.contains("15"));
    }

    /**
     * Worked numbers: the 200 points are all spent for a ¥20 deduction, matching the
     * ten-points-per-yuan rule, and ¥19 remains to pay; the order is stored unpaid before the
     * pay-way screen opens.
     */
    @Test
    public void job77_exchangePointsPayingTheRest() {
        IntegralStoreActivity store = openStore();
        tapGoods(store, 0);
        IntegralGoodsDetailActivity detail = follow(store, IntegralGoodsDetailActivity.class);
        // The detail screen's shop button opens the order screen with the seed user's default
        // address filled in.
        tap(detail, R.id.rl_shop);
        IntegralGoodsOrderActivity order = follow(detail, IntegralGoodsOrderActivity.class);
        List<String> shown = texts(root(order));
        assertTrue(shown.toString(), shown.contains("收货人：小云"));
        assertTrue(shown.contains("不锈钢保温杯"));
        assertTrue(shown.contains("-¥20"));
        assertTrue(shown.contains("另需支付 : ¥19"));
        ((EditText) order.findViewById(R.id.et_remark)).setText("工作日送");
        tap(order, R.id.iv_pay);
        assertEquals("订单已提交，请支付剩余金额", lastToast());
        // Points are taken when the order is submitted, before the remaining money is paid.
        assertEquals(0, server.store.user("1").optInt("integral"));
        JSONObject exchange = last(server.store.list("integral_orders"));
        assertEquals("工作日送", exchange.optString("remarks"));
        assertEquals(19.0, exchange.optDouble("pay_money"), 0.001);
        assertFalse(exchange.optBoolean("paid"));

        // Submitting moves straight on to the pay-way screen.
        IntegralGoodsPayWayActivity pay = follow(order, IntegralGoodsPayWayActivity.class);
        RecyclerView ways = pay.findViewById(R.id.payway_rv);
        // Pay-way row 1 is chosen before the payment app is registered and paid.
        tap(ways.findViewHolderForAdapterPosition(1).itemView);
        installAlipay();
        tap(pay, R.id.payway_action_tv);
        // Here the wait result is asserted, because cancellation is the only ending the test
        // expects.
        assertTrue(idleUntil(() -> "支付已取消".equals(lastToast())));
    }

    /**
     * With the only address removed before the screen loads, the empty-address hint shows and pay
     * must be refused without spending points.
     */
    @Test
    public void job77_exchangeNeedsAnAddress() throws Exception {
        server.store.list("addresses").remove(0);
        IntegralStoreActivity store = openStore();
        RecyclerView grid = store.findViewById(R.id.recyce_view);
        // The grid's own shop button on item 2 opens the order screen directly, skipping the
        // detail screen.
        tap(grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_goods_shop));
        IntegralGoodsOrderActivity order = follow(store, IntegralGoodsOrderActivity.class);
        assertTrue(texts(root(order)).contains("劳保手套10双"));
        assertTrue(order.findViewById(R.id.item_address_empty_tv).getVisibility() == View.VISIBLE);
        tap(order, R.id.iv_pay);
        assertEquals("请选择收货地址", lastToast());
        assertEquals(0, server.store.list("integral_orders").length());
        assertEquals(200, server.store.user("1").optInt("integral"));
    }

    /**
     * An order screen for unknown id "999" fails to load; tapping pay afterwards must neither
     * crash nor create an order.
     */
    @Test
    public void job77_payTappedWhenTheOrderDidNotLoad() {
        loginAsSeedUser();
        IntegralGoodsOrderActivity order = open(IntegralGoodsOrderActivity.class, new Intent().putExtra("id", "999"));
        assertEquals("商品不存在", lastToast());
        tap(order, R.id.iv_pay);
        assertEquals(0, server.store.list("integral_orders").length());
    }

    /**
     * Seeds an exchange record of type "1", which the records screen must show with the shipped
     * label, its order code and its points.
     */
    @Test
    public void job78_seeExchangeRecords() throws Exception {
        server.store.list("integral_orders").put(new JSONObject().put("id", "50").put("order_code", "202612050050").put("user_id", "1")
                .put("product_id", "2").put("title", "5米钢卷尺").put("pic", "igoods2").put("integral", 150).put("type", "1")
                .put("create_time", "2026-12-05 10:00:00"));
        IntegralStoreActivity store = openStore();
        tapRowChild(store, R.id.ll_purchase_record);
        IntegralExchangeRecordActivity records = follow(store, IntegralExchangeRecordActivity.class);
        List<String> shown = texts(root(records));
        assertTrue(shown.toString(), shown.contains("5米钢卷尺"));
        assertTrue(shown.contains("订单编号：202612050050"));
        assertTrue(shown.contains("已发货"));
        assertTrue(shown.contains("积分：150"));
    }

    /**
     * Worked numbers: item 2 costs 80 points, so 200 becomes 120 and the item's stock `number`
     * ends at 99; the exchange screen closes and the mall shows the new balance.
     */
    @Test
    public void job79_oldMallOneStepExchange() {
        loginAsSeedUser();
        IntegralMallActivity mall = open(IntegralMallActivity.class);
        assertTrue(texts(root(mall)).contains("200"));
        assertTrue(texts(root(mall)).contains("劳保手套10双"));
        RecyclerView grid = mall.findViewById(R.id.integral_mall_rv);
        // Each grid card has its own exchange button; tapping the card itself is not used here.
        tap(grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_integral_action_tv));
        IntegralExchangeActivity exchange = follow(mall, IntegralExchangeActivity.class);
        List<String> shown = texts(root(exchange));
        assertTrue(shown.toString(), shown.contains("收货人：小云"));
        assertTrue(shown.contains("劳保手套10双"));
        assertTrue(shown.contains("积分：80"));
        tap(exchange, R.id.integral_exchange_tv);
        assertEquals("兑换成功", lastToast());
        assertEquals(120, server.store.user("1").optInt("integral"));
        assertEquals(99, server.store.find("integral_goods", "3").optInt("number"));
        assertTrue(exchange.isFinishing());
        assertTrue(texts(root(mall)).contains("120"));
    }

    /**
     * The balance is set to exactly the item's 80 points, and the address is removed until the
     * exchange screen is open, to check that an equal balance still allows exchange and that an
     * address chosen later is used.
     */
    @Test
    public void job79_justEnoughPointsAndAnAddressPickedLater() throws Exception {
        server.store.user("1").put("integral", 80);
        // The removed address is kept so it can be put back before the selection list loads.
        JSONObject home = (JSONObject) server.store.list("addresses").remove(0);
        loginAsSeedUser();
        IntegralMallActivity mall = open(IntegralMallActivity.class);
        RecyclerView grid = mall.findViewById(R.id.integral_mall_rv);
        tap(grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_integral_action_tv));
        IntegralExchangeActivity exchange = follow(mall, IntegralExchangeActivity.class);
        // Equal balance and cost must leave the exchange button enabled.
        assertTrue(exchange.findViewById(R.id.integral_exchange_tv).isClickable());
        View hint = exchange.findViewById(R.id.item_address_empty_tv);
        assertEquals(View.VISIBLE, hint.getVisibility());
        // Restored before the hint is tapped, so the selection screen finds one address to list.
        server.store.list("addresses").put(home);
        tap(hint);
        AddressSelectActivity select = follow(exchange, AddressSelectActivity.class);
        tap(((RecyclerView) select.findViewById(R.id.address_select_rv)).findViewHolderForAdapterPosition(0).itemView);
        // Picking an address must hide the empty hint on the still-open exchange screen.
        assertEquals(View.GONE, hint.getVisibility());
        tap(exchange, R.id.integral_exchange_tv);
        assertEquals("兑换成功", lastToast());
        assertEquals(0, server.store.user("1").optInt("integral"));
    }

    /**
     * Pads `integral_goods` to 15 items, copied from the first, so the mall needs more than one
     * page; after an exchange the reload must show 15 items again, not append a repeat of the
     * first page.
     */
    @Test
    public void job79_oldMallPagesOnAndRefreshesFromTheFirstPage() throws Exception {
        JSONArray goods = server.store.list("integral_goods");
        // Starts from the current length, so nothing is added if the seed already holds 15 or more
        // items.
        for (int i = goods.length(); i < 15; i++) {
            goods.put(new JSONObject(goods.getJSONObject(0).toString()).put("id", String.valueOf(100 + i)).put("title", "积分商品" + i));
        }
        loginAsSeedUser();
        IntegralMallActivity mall = open(IntegralMallActivity.class);
        RecyclerView grid = mall.findViewById(R.id.integral_mall_rv);
        // All 15 items are expected to be loaded before the exchange; this holds only if pages up
        // to 15 are fetched during `open`.
        assertEquals(15, ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData().size());
        tap(grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_integral_action_tv));
        IntegralExchangeActivity exchange = follow(mall, IntegralExchangeActivity.class);
        tap(exchange, R.id.integral_exchange_tv);
        assertEquals("兑换成功", lastToast());
        settle();
        assertTrue(texts(root(mall)).contains("120"));
        assertEquals(15, ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData().size());
    }

    /**
     * Grid item 0 costs more than the 200-point balance, so its button must start no activity at
     * all.
     */
    @Test
    public void job79_itemAboveBalanceDoesNotOpen() {
        loginAsSeedUser();
        IntegralMallActivity mall = open(IntegralMallActivity.class);
        RecyclerView grid = mall.findViewById(R.id.integral_mall_rv);
        tap(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_integral_action_tv));
        assertEquals(null, shadowOf(mall).getNextStartedActivity());
    }

    // ---- coupons

    @Test
    public void job80_claimCoupon() {
        // Shortcut 0 on the home grid opens the coupon centre; only claimable coupons are listed,
        // and one is expected to stay hidden.
        loginAsSeedUser();
        MainActivity main = openHome();
        tapShortcut(main, 0);
        CouponListActivity centre = follow(main, CouponListActivity.class);
        List<String> shown = texts(root(centre));
        assertTrue(shown.toString(), shown.contains("开工季满减券") && shown.contains("新人专享券") && !shown.contains("双十一特惠券"));
        assertTrue(shown.contains("满300元可使用  有效期至:2099-03-31"));
        tapCouponClaim(centre, "开工季满减券");
        assertEquals("领取成功", lastToast());
        JSONObject held = last(server.store.list("user_coupons"));
        assertEquals("1", held.optString("user_id"));
        assertEquals("2", held.optString("coupon_id"));
        // `rceive_num` counts claims on the coupon, so one claim moves it to 1.
        assertEquals(1, server.store.find("coupons", "2").optInt("rceive_num"));
    }

    /**
     * Starts logged out on purpose: the centre is built from the intent main started, through a
     * controller, so it can be paused and resumed after login to reload the list.
     */
    @Test
    public void job80_claimChecks() {
        MainActivity main = openHome();
        tapShortcut(main, 0);
        ActivityController<CouponListActivity> controller = Robolectric.buildActivity(CouponListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        settle();
        CouponListActivity centre = controller.get();
        // Without a login, claiming must start `LoginActivity` instead of sending a claim.
        tapCouponClaim(centre, "开工季满减券");   // logged out: off to log in
        assertEquals(LoginActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        loginAsSeedUser();
        // A pause and resume makes the centre reload while the now logged-in user is set.
        controller.pause().resume();
        settle();
        // A sold-out coupon leaves the screen open and sends nothing.
        tapCouponClaim(centre, "水电专场券");   // sold out: nothing is sent
        assertFalse(centre.isFinishing());
        // Claiming a coupon already held closes the centre, and the `user_coupons` count stays at
        // 2, so no duplicate is stored.
        tapCouponClaim(centre, "新人专享券");   // held already: off to the category tab
        assertTrue(centre.isFinishing());
        assertEquals(2, server.store.list("user_coupons").length());
        // Child 1 of the bottom navigation is the category tab; its pink text colour is taken as
        // the sign that main switched to that tab.
        TextView categoryTab = (TextView) ((ViewGroup) main.findViewById(R.id.navigation_classily)).getChildAt(1);
        assertEquals(main.getResources().getColor(R.color.pink_fc3186), categoryTab.getCurrentTextColor());
    }

    @Test
    public void job81_seeMyCoupons() throws Exception {
        // Adds a held coupon with status 2 for coupon 2, which must show under the used tab and
        // not under unused.
        server.store.list("user_coupons").put(new JSONObject().put("id", "3").put("user_id", "1").put("coupon_id", "2")
                .put("status", 2).put("create_time", "2026-12-02 10:00:00"));
        CouponsActivity coupons = openFromMyTab("优惠券", CouponsActivity.class);
        List<String> unused = texts(root(coupons));
        assertTrue(unused.toString(), unused.contains("满100元可使用") && unused.contains("未使用") && !unused.contains("满300元可使用"));
        TabLayout tabs = coupons.findViewById(R.id.coupons_tl);
        // Tabs 1 and 2 hold used and expired coupons, each reloaded after selection.
        tabs.getTabAt(1).select();
        settle();
        List<String> used = texts(root(coupons));
        assertTrue(used.toString(), used.contains("满300元可使用") && used.contains("已使用"));
        tabs.getTabAt(2).select();
        settle();
        List<String> expired = texts(root(coupons));
        assertTrue(expired.toString(), expired.contains("满200元可使用") && expired.contains("失效"));
    }

    // ---- helpers

    private static View root(Activity activity) {
        // The decor view covers the toolbar as well as the content, so toolbar texts are
        // searchable too.
        return activity.getWindow().getDecorView();
    }

    /** Logs in, opens the My tab and taps the function of that name. */
    private <A extends Activity> A openFromMyTab(String function, Class<A> type) {
        // Logs in before main opens, so the My tab loads the user's profile.
        loginAsSeedUser();
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.navigation_my);
        // Waits until both the function label and the user's name are shown, so the tab has
        // finished loading before the tap.
        assertTrue(idleUntil(() -> findText(root(main), function) != null && texts(root(main)).contains("小云")));
        tapText(main, function);
        return follow(main, type);
    }

    private MainActivity openHome() {
        MainActivity main = open(MainActivity.class);
        // Waits for more than one laid-out shortcut, so positions 0 and 1 have view holders when
        // `tapShortcut` asks for them.
        assertTrue(idleUntil(() -> {
            RecyclerView grid = main.findViewById(R.id.home_header_classily_rv);
            return grid != null && grid.getChildCount() > 1;
        }));
        return main;
    }

    private void tapShortcut(MainActivity main, int position) {
        RecyclerView grid = main.findViewById(R.id.home_header_classily_rv);
        // Only shortcuts already laid out have a view holder; an off-screen position would give
        // null here.
        tap(grid.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Logs in and opens the points mall (job 72 opens it from the home shortcut). */
    private IntegralStoreActivity openStore() {
        loginAsSeedUser();
        IntegralStoreActivity store = open(IntegralStoreActivity.class);
        // Both the sign-in image and the goods grid must exist before tests tap either of them.
        assertTrue(idleUntil(() -> store.findViewById(R.id.iv_singl_in) != null && store.findViewById(R.id.recyce_view) != null));
        return store;
    }

    /** Logs in and opens the distribution screen (job 67 opens it from the My tab). */
    private MyDistributionActivity openDistribution() {
        loginAsSeedUser();
        MyDistributionActivity dist = open(MyDistributionActivity.class);
        // Waits for the invite code text, which shows that the distribution data has arrived.
        assertTrue(idleUntil(() -> texts(root(dist)).contains("邀请码：YFC001")));
        return dist;
    }

    /** Taps a child view of the store's sign-in row. */
    private void tapRowChild(IntegralStoreActivity store, int id) {
        // The lookup is by id over the whole activity, so any view id works, not only ones in the
        // sign-in row.
        tap(store.findViewById(id));
    }

    private void tapGoods(IntegralStoreActivity store, int position) {
        // Like the shortcuts, this needs the item at `position` to be laid out.
        RecyclerView grid = store.findViewById(R.id.recyce_view);
        tap(grid.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Taps the claim image of the coupon row with that title. */
    private void tapCouponClaim(CouponListActivity centre, String title) {
        RecyclerView list = centre.findViewById(R.id.recycle_view);
        // Only attached rows are searched, so a coupon scrolled out of view is reported as
        // missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (findText(row, title) != null) {
                tap(row.findViewById(R.id.iv_is_user));
                return;
            }
        }
        // The failure lists every text in the list, to show which titles were present.
        throw new AssertionError("no coupon " + title + " in " + texts(list));
    }

    private void installAlipay() {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        // Only the package name is registered; no activity of that package exists.
        info.packageName = "com.eg.android.AlipayGphone";
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private void pickCard(WithDrawalActivity withdraw, String card) {
        tap(withdraw, R.id.rl_select_brank);
        // The sheet's window is taken right after the tap that opens it, and `settle` then lets
        // its card list fill before the text is looked up.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        settle();
        tapText(sheet, card);
    }

    /**
     * Fills every field with valid values except the card number, so callers can check the number
     * alone or overwrite a single field afterwards.
     */
    private void fillCard(AddBrankActivity add, String number) {
        ((EditText) add.findViewById(R.id.et_name)).setText("小云");
        ((EditText) add.findViewById(R.id.et_brank_number)).setText(number);
        // The bank name is chosen in a dialog with a `NumberPicker`; value 1 is set directly and
        // confirmed with the dialog's button.
        tap(add, R.id.rl_brank_name);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        findView(picker, android.widget.NumberPicker.class).setValue(1);
        tapText(picker, "确定");
        ((EditText) add.findViewById(R.id.et_brank_branch_name)).setText("建设银行杭州分行");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13800000000");
    }

    /**
     * `optJSONObject` gives null for index -1, so an empty list yields null rather than an
     * exception.
     */
    private static JSONObject last(JSONArray list) {
        return list.optJSONObject(list.length() - 1);
    }

    private void tapText(Activity activity, String text) {
        tapText(root(activity), text);
    }

    /** Taps the view showing that text, or the nearest ancestor that takes clicks. */
    private void tapText(View root, String text) {
        // The assertion message lists every shown text, which makes a wrong label easy to spot.
        View view = findText(root, text);
        assertNotNull("no view shows " + text + " in " + texts(root), view);
        // Labels often sit inside a clickable row, so the walk climbs to the first ancestor with a
        // click listener; if none has one, it stops at the root view and taps that.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    private static View findText(View view, String text) {
        // A hidden or gone view is skipped together with its whole subtree, so text under hidden
        // parents is never matched.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Text is trimmed and must match exactly; the first match in depth-first child order wins.
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V findView(View view, Class<V> type) {
        // Unlike `findText`, visibility is ignored, so a hidden view of the type can be returned.
        if (type.isInstance(view)) {
            return (V) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = findView(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
