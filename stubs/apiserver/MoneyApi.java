// Part of the stand-in API server (see ApiServer): account, commission and withdrawals, bank cards, points, sign-in, coupons.
package apiserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.Locale;

import static apiserver.ApiServer.fail;
import static apiserver.ApiServer.ok;
import static apiserver.OrderApi.addressOut;
import static apiserver.OrderApi.defaultAddress;
import static apiserver.OrderApi.each;
import static apiserver.OrderApi.filter;
import static apiserver.OrderApi.fixed;
import static apiserver.OrderApi.login;
import static apiserver.OrderApi.mine;
import static apiserver.OrderApi.money;
import static apiserver.OrderApi.newestFirst;
import static apiserver.OrderApi.now;
import static apiserver.OrderApi.owns;
import static apiserver.OrderApi.round;

final class MoneyApi {

    static void register(ApiServer s) {
        Store st = s.store;
        // ---- account, commission (user fields "balance", "commission")
        s.on("mine/my_account", login((req, u) -> ok("获取成功", new JSONObject().put("assets", fixed(u.optDouble("balance"))))));
        s.on("withdraw/check_balance", login((req, u) ->
                ok("获取成功", new JSONObject().put("balance", fixed(u.optDouble("commission"))))));
        s.on("mine/distribute", login((req, u) -> distribute(st, u)));
        s.page("mine/description", req -> {
            JSONObject cfg = st.data.getJSONObject("distribute");
            java.text.NumberFormat percent = java.text.NumberFormat.getPercentInstance();
            JSONArray texts = new JSONArray().put("您邀请的好友确认收货后，您可获得订单实付金额" + percent.format(cfg.optDouble("rate"))
                    + "的佣金；您自己的订单确认收货后，可获得实付金额" + percent.format(cfg.optDouble("self_rate")) + "的返佣。");
            JSONArray notes = st.list("commission_notes");
            for (int i = 0; i < notes.length(); i++) {
                texts.put(notes.optString(i));
            }
            return ApiServer.article("佣金说明", texts);
        });
        s.on("mine/distribute_detail", login((req, u) ->
                ok("获取成功", st.page(newestFirst(mine(st, "commissions", u)), req.page(), 10))));
        s.on("withdraw/apply", login((req, u) -> {
            double amount = round(req.dbl("money"));
            JSONObject card = null;
            for (JSONObject c : each(mine(st, "user_banks", u))) {
                card = c.optString("id").equals(req.str("bank_id")) ? c : card;
            }
            if (card == null) {
                return fail("请选择提现的银行卡");
            }
            if (amount <= 0 || amount > u.optDouble("commission")) {
                return fail(amount <= 0 ? "提现金额不正确" : "可提现佣金不足");
            }
            u.put("commission", round(u.optDouble("commission") - amount));
            st.list("withdrawals").put(new JSONObject().put("id", st.newId()).put("user_id", u.get("id"))
                    .put("card_id", card.get("id")).put("money", amount).put("type", req.num("type")).put("status", "0")
                    .put("create_time", now()));
            return ok("提现申请已提交，请等待审核", null);
        }));
        // ---- bank cards
        s.on("user_bank/bank_list", req -> {
            JSONArray out = new JSONArray();
            for (JSONObject b : each(st.list("banks"))) {
                out.put(new JSONObject().put("id", b.get("id")).put("name", b.optString("name")));
            }
            return ok("获取成功", out);
        });
        s.on("user_bank/index", login((req, u) -> ok("获取成功", st.page(cards(st, u), req.page(), 10))));
        s.on("user_bank/width_bank", login((req, u) -> ok("获取成功", cards(st, u))));
        s.on("user_bank/create", login((req, u) -> {
            String card = req.str("bank_card").replace(" ", "");
            if (req.str("name").trim().isEmpty()) {
                return fail("请输入持卡人姓名");
            }
            if (!luhn(card)) {
                return fail("您输入的银行卡号不正确");
            }
            if (st.find("banks", req.str("bank_id")) == null) {
                return fail("请选择所属银行");
            }
            if (!req.str("mobile").matches("1\\d{10}")) {
                return fail("手机号输入错误");
            }
            if (filter(mine(st, "user_banks", u), c -> c.optString("bank_card").equals(card)).length() > 0) {
                return fail("该银行卡已添加");
            }
            st.list("user_banks").put(new JSONObject().put("id", st.newId()).put("user_id", u.get("id"))
                    .put("bank_id", req.str("bank_id")).put("bank_name", req.str("bank_name").trim()).put("bank_card", card)
                    .put("mobile", req.str("mobile")).put("name", req.str("name").trim())
                    .put("create_time", now()).put("update_time", now()));
            return ok("添加成功", null);
        }));
        s.on("user_bank/delete", req -> {
            JSONObject card = st.find("user_banks", req.str("bank_id"));
            if (card == null) {
                return fail("银行卡不存在");
            }
            st.remove("user_banks", card);
            return ok("删除成功", null);
        });
        // ---- points: sign-in, the mall, exchanges, history
        s.on("user_sign/create", login((req, u) -> {
            LocalDate today = LocalDate.now();
            if (signed(st, u, today)) {
                return fail("今日已签到,请勿重复签到");
            }
            int points = signPoints(st, streak(st, u, today.minusDays(1)) + 1);
            st.list("sign_days").put(new JSONObject().put("user_id", u.get("id")).put("day", today.toString()));
            addPoints(st, u, points, "每日签到", "1");
            return ok("签到成功，获得" + points + "积分", null);
        }));
        s.on("integral/new_products", req -> mall(st, req));
        s.on("integral/products_index", req -> {
            JSONObject g = st.find("integral_goods", req.str("id"));
            if (g == null) {
                return fail("商品不存在");
            }
            JSONArray pics = new JSONArray();
            for (int i = 0; i < g.optJSONArray("picarr").length(); i++) {
                pics.put(st.img(g.optJSONArray("picarr").optString(i)));
            }
            return ok("获取成功", goodsOut(st, g).put("picarr", pics).put("url", "data:text/html;charset=utf-8,"
                    + URLEncoder.encode("<p>" + g.optString("content") + "</p>", "UTF-8").replace("+", "%20")));
        });
        s.on("Integral/new_buy", login((req, u) -> {
            JSONObject g = st.find("integral_goods", req.str("id"));
            if (g == null) {
                return fail("商品不存在");
            }
            double[] q = quote(st, u, g);
            JSONObject a = defaultAddress(st, u);
            JSONObject data = new JSONObject().put("inte_to_moneys", st.data.getJSONObject("points").optInt("per_yuan"))
                    .put("integral", String.valueOf(u.optInt("integral"))).put("deduction_inte", String.valueOf((int) q[0]))
                    .put("ceil_money", money(q[1])).put("pay_money", money(q[2]))
                    .put("product_data", goodsOut(st, g).put("freight", money(g.optDouble("freight"))));
            return ok("获取成功", a == null ? data : data.put("address", addressOut(a)));
        }));
        s.on("integral/finish_buy", login((req, u) -> {
            JSONObject g = st.find("integral_goods", req.str("product_id"));
            String refused = exchangeRefused(st, req, u, g);
            if (refused != null) {
                return fail(refused);
            }
            // the server's own quote, not the client's deduction_inte and pay_money
            double[] q = quote(st, u, g);
            String code = exchange(st, req, u, g, (int) q[0], q[2]);
            return ok(q[2] > 0 ? "订单已提交，请支付剩余金额" : "兑换成功", null).put("order_num", code);
        }));
        s.on("integral/new_finish_buy", login((req, u) -> {
            JSONObject g = st.find("integral_goods", req.str("product_id"));
            String refused = exchangeRefused(st, req, u, g);
            if (refused == null && u.optInt("integral") < g.optInt("integral")) {
                refused = "积分不足";
            }
            if (refused != null) {
                return fail(refused);
            }
            exchange(st, req, u, g, g.optInt("integral"), 0);
            return ok("兑换成功", null);
        }));
        s.on("integral/exchange", login((req, u) -> {
            JSONArray out = new JSONArray();
            for (JSONObject x : each(newestFirst(mine(st, "integral_orders", u)))) {
                out.put(new JSONObject().put("id", x.get("id")).put("order_code", x.get("order_code"))
                        .put("pic", st.img(x.optString("pic"))).put("title", x.optString("title"))
                        .put("integral", x.optInt("integral")).put("type", x.optString("type"))
                        .put("create_time", x.optString("create_time")));
            }
            return ok("获取成功", st.page(out, req.page(), 10));
        }));
        s.on("integral/integral_rules", req -> ok("获取成功", st.list("integral_rules")));
        s.page("mine/integral", req -> {
            JSONArray texts = new JSONArray();
            for (JSONObject rule : each(st.list("integral_rules"))) {
                if (req.str("id").isEmpty() || req.str("id").equals(rule.optString("id"))) {
                    texts.put(rule.optString("content"));
                }
            }
            return ApiServer.article("积分规则", texts.length() > 0 ? texts : texts.put("没有这条积分规则"));
        });
        s.on("integral/details", login((req, u) -> {
            int tab = req.num("type");   // 0 all, 1 earned, 2 spent
            JSONArray log = filter(mine(st, "integral_log", u), x -> tab == 0 || (tab == 2) == "2".equals(x.optString("type")));
            return ok("获取成功", st.page(newestFirst(log), req.page(), 10));
        }));
        s.on("integral/buy", login((req, u) -> {
            JSONObject a = defaultAddress(st, u);
            return ok("获取成功", a == null ? new JSONObject() : new JSONObject().put("address", addressOut(a)));
        }));
        // ---- coupons (templates in "coupons", held ones in "user_coupons": status 1 unused, 2 used)
        s.on("mine/coupons", login((req, u) -> {
            int status = req.num("status");   // 1 unused, 2 used, 3 expired
            JSONArray out = new JSONArray();
            for (JSONObject uc : each(newestFirst(mine(st, "user_coupons", u)))) {
                JSONObject c = st.find("coupons", uc.optString("coupon_id"));
                int state = uc.optInt("status") == 2 ? 2 : expired(c) ? 3 : 1;
                if (c != null && state == status) {
                    out.put(new JSONObject().put("id", uc.get("id")).put("big_money", c.optInt("big_money"))
                            .put("small_money", c.optInt("small_money")).put("end_time", c.optString("end_time")));
                }
            }
            return ok("获取成功", st.page(out, req.page(), 10));
        }));
        s.on("coupon/index", req -> {
            JSONObject u = req.user();
            JSONArray out = new JSONArray();
            for (JSONObject c : each(filter(st.list("coupons"), c -> !expired(c)))) {
                boolean has = u != null && holds(st, u, c);
                out.put(new JSONObject(c.toString()).put("end_time", String.valueOf(endSeconds(c))).put("has", has ? "1" : "0"));
            }
            return ok("获取成功", st.page(out, req.page(), 10));
        });
        s.on("coupon/receive", login((req, u) -> {
            JSONObject c = st.find("coupons", req.str("id"));
            if (c == null || expired(c)) {
                return fail(c == null ? "优惠券不存在" : "优惠券已过期");
            }
            if (holds(st, u, c)) {
                return fail("您已领取过该优惠券");
            }
            if (c.optInt("rceive_num") >= c.optInt("number")) {
                return fail("优惠券已领完");
            }
            c.put("rceive_num", c.optInt("rceive_num") + 1);
            st.list("user_coupons").put(new JSONObject().put("id", st.newId()).put("user_id", u.get("id"))
                    .put("coupon_id", c.get("id")).put("status", 1).put("create_time", now()));
            return ok("领取成功", null);
        }));
    }

    // ---- coupons

    static boolean expired(JSONObject c) {
        return c == null || c.optString("end_time").compareTo(LocalDate.now().toString()) < 0;
    }

    private static boolean holds(Store st, JSONObject u, JSONObject c) {
        return filter(mine(st, "user_coupons", u), uc -> uc.optString("coupon_id").equals(c.optString("id"))).length() > 0;
    }

    private static long endSeconds(JSONObject c) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(c.optString("end_time") + " 23:59:59").getTime() / 1000;
    }

    /** The user's unused, unexpired coupons (user_coupons rows) that a goods total reaches. */
    static JSONArray usableCoupons(Store st, JSONObject u, double total) {
        return filter(mine(st, "user_coupons", u), uc -> {
            JSONObject c = st.find("coupons", uc.optString("coupon_id"));
            return uc.optInt("status") == 1 && !expired(c) && c.optDouble("big_money") <= total;
        });
    }

    // ---- commission

    /** Pays the commissions of a received order: a rebate to the buyer, a share to the buyer's inviter. */
    static void settle(Store st, JSONObject order) throws Exception {
        JSONObject cfg = st.data.getJSONObject("distribute");
        JSONObject buyer = st.user(order.optString("user_id"));
        if (buyer == null) {
            return;
        }
        commission(st, buyer, buyer, order, cfg.optDouble("self_rate"));
        String parent = buyer.optString("parent_code");
        JSONObject inviter = parent.isEmpty() ? null : st.find("users", "invite_code", parent);
        if (inviter != null) {
            commission(st, inviter, buyer, order, cfg.optDouble("rate"));
        }
    }

    private static void commission(Store st, JSONObject to, JSONObject from, JSONObject order, double rate) throws Exception {
        double c = round(order.optDouble("total_price") * rate);
        if (c > 0) {
            to.put("commission", round(to.optDouble("commission") + c));
            st.list("commissions").put(new JSONObject().put("id", st.newId()).put("user_id", to.get("id"))
                    .put("from_user_id", from.get("id")).put("order_id", order.get("id")).put("commission", fixed(c))
                    .put("update_time", now()));
        }
    }

    private static JSONObject distribute(Store st, JSONObject u) throws Exception {
        JSONObject cfg = st.data.getJSONObject("distribute");
        String code = u.optString("invite_code");
        JSONArray downs = filter(st.list("users"), x -> !code.isEmpty() && code.equals(x.optString("parent_code")));
        double mineSum = 0, lowSum = 0, review = 0, myPending = 0, lowPending = 0;
        int myCount = 0, lowCount = 0;
        for (JSONObject r : each(mine(st, "commissions", u))) {
            double c = r.optDouble("commission");
            mineSum += r.optString("from_user_id").equals(u.optString("id")) ? c : 0;
            lowSum += r.optString("from_user_id").equals(u.optString("id")) ? 0 : c;
        }
        for (JSONObject w : each(mine(st, "withdrawals", u))) {
            review += "0".equals(w.optString("status")) ? w.optDouble("money") : 0;
        }
        // orders paid or shipped but not yet received earn their commission on receipt
        for (JSONObject o : each(st.list("orders"))) {
            int status = o.optInt("status");
            boolean pending = status == 1 || status == 2;
            if (status == 6) {
                continue;
            }
            if (owns(o, u)) {
                myCount++;
                myPending += pending ? o.optDouble("total_price") * cfg.optDouble("self_rate") : 0;
            } else if (filter(downs, d -> owns(o, d)).length() > 0) {
                lowCount++;
                lowPending += pending ? o.optDouble("total_price") * cfg.optDouble("rate") : 0;
            }
        }
        return ok("获取成功", new JSONObject().put("left_commission", fixed(u.optDouble("commission")))
                .put("under_review", fixed(review)).put("total_price", fixed(mineSum + lowSum))
                .put("under_income", fixed(myPending + lowPending)).put("invite_code", code)
                .put("low_commission", fixed(lowSum)).put("low_under", fixed(lowPending))
                .put("low_number", String.valueOf(downs.length())).put("low_count", String.valueOf(lowCount))
                .put("my_commission", fixed(mineSum)).put("my_under", fixed(myPending)).put("my_count", String.valueOf(myCount)));
    }

    // ---- bank cards

    /** The user's cards, the number masked, with the bank's logo. */
    private static JSONArray cards(Store st, JSONObject u) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject c : each(mine(st, "user_banks", u))) {
            String no = c.optString("bank_card");
            JSONObject bank = st.find("banks", c.optString("bank_id"));
            out.put(new JSONObject(c.toString()).put("bank_card", "**** **** **** " + no.substring(Math.max(0, no.length() - 4)))
                    .put("imgUrl", bank == null ? "" : st.img(bank.optString("picurl"))));
        }
        return out;
    }

    /** The Luhn check the app makes on a card number. */
    static boolean luhn(String card) {
        if (!card.matches("\\d{2,}")) {
            return false;
        }
        int sum = 0;
        for (int i = card.length() - 1, j = 0; i >= 0; i--, j++) {
            int k = card.charAt(i) - '0';
            sum += j % 2 == 1 ? (k * 2) / 10 + (k * 2) % 10 : k;
        }
        return sum % 10 == 0;
    }

    // ---- points (user field "integral", log in "integral_log": type 1 sign-in, 2 spent, 3 other gain)

    static void addPoints(Store st, JSONObject u, int delta, String title, String type) throws Exception {
        u.put("integral", u.optInt("integral") + delta);
        st.list("integral_log").put(new JSONObject().put("id", st.newId()).put("user_id", u.get("id")).put("title", title)
                .put("type", type).put("integral_change", String.valueOf(Math.abs(delta))).put("create_time", now()));
    }

    private static boolean signed(Store st, JSONObject u, LocalDate day) {
        return filter(mine(st, "sign_days", u), d -> d.optString("day").equals(day.toString())).length() > 0;
    }

    /** Days signed in a row up to that day. */
    private static int streak(Store st, JSONObject u, LocalDate day) {
        int n = 0;
        while (signed(st, u, day.minusDays(n))) {
            n++;
        }
        return n;
    }

    /** Points for the n-th day in a row: base, one step more each day, up to max. */
    private static int signPoints(Store st, int n) {
        JSONObject p = st.data.optJSONObject("points");
        return Math.min(p.optInt("sign_max"), p.optInt("sign_base") + (n - 1) * p.optInt("sign_step"));
    }

    private static JSONObject goodsOut(Store st, JSONObject g) throws Exception {
        return new JSONObject().put("id", g.get("id")).put("title", g.optString("title")).put("picurl", st.img(g.optString("picurl")))
                .put("number", g.optInt("number")).put("integral", g.optInt("integral")).put("price", money(g.optDouble("price")));
    }

    /** The points mall: balance, this week's sign-in calendar and a page of goods. */
    private static JSONObject mall(Store st, Req req) throws Exception {
        JSONObject u = req.user();
        LocalDate today = LocalDate.now();
        boolean done = u != null && signed(st, u, today);
        int run = u == null ? 0 : streak(st, u, done ? today : today.minusDays(1));
        JSONArray week = new JSONArray();
        for (LocalDate d = today.with(DayOfWeek.MONDAY); week.length() < 7; d = d.plusDays(1)) {
            week.put(new JSONObject().put("has", u != null && signed(st, u, d) ? "1" : "0").put("time", d.toString()));
        }
        JSONArray goods = new JSONArray();
        for (JSONObject g : each(st.list("integral_goods"))) {
            goods.put(goodsOut(st, g));
        }
        return ok("获取成功", new JSONObject().put("user_integral", u == null ? 0 : u.optInt("integral"))
                .put("today_sign", done ? "1" : "0").put("today_inte", String.valueOf(done ? signPoints(st, run) : 0))
                .put("today_will_inte", String.valueOf(signPoints(st, run + 1))).put("coun", String.valueOf(run))
                .put("week", week).put("products", st.page(goods, req.page(), 10)));
    }

    /** {points used, money they cover, money left to pay} for exchanging a points item. */
    private static double[] quote(Store st, JSONObject u, JSONObject g) {
        int perYuan = st.data.optJSONObject("points").optInt("per_yuan");
        int used = Math.max(0, Math.min(u.optInt("integral"), g.optInt("integral")));
        double covered = round((double) used / perYuan);
        return new double[]{used, covered, round(Math.max(0, g.optDouble("price") + g.optDouble("freight") - covered))};
    }

    private static String exchangeRefused(Store st, Req req, JSONObject u, JSONObject g) {
        if (g == null) {
            return "商品不存在";
        }
        if (g.optInt("number") < 1) {
            return "商品已兑完";
        }
        return owns(st.find("addresses", req.str("address_id")), u) ? null : "请选择收货地址";
    }

    /** Takes the points and the stock and records the exchange order; its number. */
    private static String exchange(Store st, Req req, JSONObject u, JSONObject g, int points, double pay) throws Exception {
        String id = st.newId(), code = OrderApi.code(id);
        if (points > 0) {
            addPoints(st, u, -points, "兑换" + g.optString("title"), "2");
        }
        g.put("number", g.optInt("number") - 1);
        st.list("integral_orders").put(new JSONObject().put("id", id).put("order_code", code).put("user_id", u.get("id"))
                .put("product_id", g.get("id")).put("title", g.optString("title")).put("pic", g.optString("picurl"))
                .put("integral", points).put("pay_money", pay).put("paid", pay == 0)
                .put("address", addressOut(st.find("addresses", req.str("address_id"))))
                .put("remarks", req.str("remarks")).put("type", "0").put("create_time", now()));
        return code;
    }
}
