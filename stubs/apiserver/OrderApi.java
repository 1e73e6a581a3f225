// Part of the stand-in API server (see ApiServer): addresses, checkout, orders, bargains, reviews, photo orders, top-ups.
package apiserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import static apiserver.ApiServer.fail;
import static apiserver.ApiServer.ok;

final class OrderApi {

    /** A handler that needs the user named by user_id. */
    interface UserHandler {
        JSONObject handle(Req req, JSONObject user) throws Exception;
    }

    /** An order change: its message, or null when refused. */
    interface OrderChange {
        String apply(JSONObject order) throws Exception;
    }

    static void register(ApiServer s) {
        Store st = s.store;
        // ---- addresses
        s.on("address/all_areas", req -> ok("获取成功", st.data.optJSONObject("areas")));
        s.on("address/manage_address", login((req, u) -> ok("获取成功", addresses(st, u))));
        s.on("product/choose_address", login((req, u) -> ok("获取成功", addresses(st, u))));
        s.on("address/add_address", login((req, u) -> saveAddress(st, req, u, null)));
        s.on("address/edit_address", login((req, u) -> {
            JSONObject a = st.find("addresses", req.str("id"));
            return owns(a, u) ? saveAddress(st, req, u, a) : fail("地址不存在");
        }));
        s.on("address/set_default", login((req, u) -> {
            JSONObject a = st.find("addresses", req.str("address_id"));
            if (!owns(a, u)) {
                return fail("地址不存在");
            }
            setDefault(st, u, a);
            return ok("设置成功", null);
        }));
        s.on("address/delete_address", req -> {
            JSONObject a = st.find("addresses", req.str("address_id"));
            if (a == null) {
                return fail("地址不存在");
            }
            st.remove("addresses", a);
            JSONObject u = st.user(a.optString("user_id"));
            if (u != null && "1".equals(a.optString("default")) && mine(st, "addresses", u).length() > 0) {
                setDefault(st, u, mine(st, "addresses", u).getJSONObject(0));
            }
            return ok("删除成功", null);
        });
        // ---- checkout
        s.on("product/confirm_order", login((req, u) -> confirm(st, req, u)));
        s.on("order/submit_order", login((req, u) -> submit(st, req, u)));
        // ---- orders (status 0 unpaid, 2 awaiting shipment, 1 shipped, 3 to review, 4 done, 5 return, 6 cancelled)
        s.on("order/my_order_new", login((req, u) -> {
            int q = req.num("status");
            JSONArray out = new JSONArray();
            for (JSONObject o : each(newestFirst(mine(st, "orders", u)))) {
                int status = o.optInt("status");
                if (q == 2 && status != 0 || q == 3 && status != 1 && status != 2 || q == 4 && status != 3
                        || q == 5 && status != 5) {
                    continue;
                }
                JSONArray pics = new JSONArray();
                int count = 0;
                for (JSONObject i : each(o.getJSONArray("items"))) {
                    pics.put(st.img(i.optString("picurl")));
                    count += i.optInt("number");
                }
                out.put(new JSONObject().put("id", o.get("id")).put("order_code", o.get("order_code"))
                        .put("postage", o.optDouble("postage_price")).put("number", String.valueOf(count))
                        .put("true_price", o.optDouble("total_price")).put("status", status)
                        .put("state", o.optInt("state")).put("bargain_state", o.optInt("bargain_state")).put("picurl", pics));
            }
            return ok("获取成功", out);
        }));
        s.on("order/order_info", req -> {
            JSONObject o = st.find("orders", req.str("order_id"));
            if (o == null) {
                return fail("订单不存在");
            }
            JSONArray products = new JSONArray();
            for (JSONObject i : each(o.getJSONArray("items"))) {
                products.put(new JSONObject().put("id", i.get("id")).put("sku_id", i.get("sku_id")).put("title", i.get("title"))
                        .put("price", i.optDouble("price")).put("number", i.optInt("number"))
                        .put("picurl", st.img(i.optString("picurl"))).put("unit", i.optString("unit")));
            }
            JSONObject a = o.getJSONObject("address");
            return ok("获取成功", new JSONObject().put("id", o.get("id")).put("order_code", o.get("order_code"))
                    .put("postage", fixed(o.optDouble("postage_price"))).put("true_price", fixed(o.optDouble("total_price")))
                    .put("status", String.valueOf(o.optInt("status")))
                    .put("pay_time", o.optString("pay_time").isEmpty() ? "0" : o.optString("pay_time"))
                    .put("name", a.optString("name")).put("mobile", a.optString("mobile")).put("address", a.optString("detail"))
                    .put("transport_charge", fixed(o.optDouble("transport_charge"))).put("product", products));
        });
        s.on("order/fail", req -> change(st, req, 0, "只能取消待付款的订单", o -> {
            o.put("status", 6).put("cancel_time", now());
            for (JSONObject i : each(o.getJSONArray("items"))) {
                stock(st, i, 1);
            }
            JSONObject uc = st.find("user_coupons", "order_id", o.get("id"));
            if (uc != null) {
                uc.put("status", 1).remove("order_id");
            }
            return "订单已取消";
        }));
        s.on("order/delete", req -> change(st, req, 6, "只能删除已取消的订单", o -> {
            st.remove("orders", o);
            return "删除成功";
        }));
        s.on("order/arrive_pay", req -> change(st, req, 0, "该订单不支持货到付款", o -> {
            if (o.optInt("bargain_state") == 1) {
                return null;
            }
            o.put("status", 2).put("pay_type", "货到付款").put("cod_time", now());
            return "下单成功，请在收货时付款";
        }));
        s.on("order/receive", req -> change(st, req, 1, "订单尚未发货", o -> {
            if (!req.str("user_id").isEmpty() && !req.str("user_id").equals(o.optString("user_id"))) {
                return null;
            }
            o.put("status", 3).put("receive_time", now());
            MoneyApi.settle(st, o);
            return "已确认收货";
        }));
        s.on("order/exchange", req -> {
            JSONObject o = st.find("orders", req.str("order_id"));
            int status = o == null ? -1 : o.optInt("status");
            if (status != 1 && status != 3 && status != 4) {
                return fail("该订单不能退换货");
            }
            o.put("status", 5).put("exchange_time", now());
            return ok("退换货申请已提交", null);
        });
        s.on("order/logistics", req -> {
            JSONObject o = st.find("orders", req.str("order_id"));
            if (o == null) {
                return fail("订单不存在");
            }
            String[][] steps = {{"create_time", "订单已提交"}, {"pay_time", "订单已付款，等待商家发货"},
                    {"cod_time", "已选择货到付款，等待商家发货"}, {"ship_time", "商家已发货，正在配送中"},
                    {"receive_time", "已确认收货，感谢您的购买"}, {"cancel_time", "订单已取消"},
                    {"exchange_time", "已申请退换货，等待客服联系"}};
            JSONArray out = new JSONArray();
            for (String[] step : steps) {
                String time = o.optString(step[0]);
                if (!time.isEmpty()) {
                    out.put(new JSONObject().put("id", String.valueOf(out.length() + 1)).put("name", step[1])
                            .put("create_time", time).put("update_time", time));
                }
            }
            return ok("获取成功", newestFirst(out));
        });
        // ---- bargain: friends' cuts (store list "bargain_cuts") lower the price down to bargain_low
        s.on("order/my_bargain", req -> bargain(s, req));
        s.on("order/order_index", req -> {
            JSONObject o = st.find("orders", req.str("order_id"));
            if (o == null || o.optInt("status") != 0) {
                return fail("订单状态已改变");
            }
            if (o.optInt("bargain_state") == 1) {
                // buying once ends the bargain at the price reached
                o.put("total_price", round(o.optDouble("bargain_price") - cut(st, o)))
                        .put("bargain_end", System.currentTimeMillis() / 1000);
            }
            return ok("获取成功", new JSONObject().put("id", o.get("id")).put("order_code", o.get("order_code"))
                    .put("true_price", money(o.optDouble("total_price"))));
        });
        // ---- reviews (kept in "comments", which product/comment lists)
        s.on("comment/publish_comment", req -> {
            JSONObject o = st.find("orders", req.str("order_id"));
            if (o == null) {
                return fail("订单不存在");
            }
            JSONArray out = new JSONArray();
            for (JSONObject i : each(o.getJSONArray("items"))) {
                out.put(new JSONObject().put("id", i.get("id")).put("title", i.get("title")).put("price", i.optDouble("price"))
                        .put("picurl", st.img(i.optString("picurl"))).put("attr", i.optString("attr"))
                        .put("number", String.valueOf(i.optInt("number")))
                        .put("is_comment", String.valueOf(i.optInt("is_comment"))).put("unit", i.optString("unit")));
            }
            return ok("获取成功", out);
        });
        s.on("comment/submit", login((req, u) -> review(st, req, u)));
        // ---- photo order, top-up
        s.on("quick_order/photo_order", login((req, u) -> {
            byte[] pic = req.files.get("picurl");
            if (pic == null || pic.length == 0) {
                return fail("请上传图片");
            }
            if (req.num("count") < 1) {
                return fail("请选择数量");
            }
            st.list("photo_orders").put(new JSONObject().put("id", st.newId()).put("user_id", u.get("id"))
                    .put("content", req.str("content")).put("count", req.num("count")).put("picurl", st.saveFile(pic))
                    .put("status", "0").put("create_time", now()));
            return ok("提交成功，客服会尽快与您联系", null);
        }));
        s.on("alipay/index", login((req, u) -> {
            double amount = round(req.dbl("amount"));
            if (amount <= 0) {
                return fail("请输入充值金额");
            }
            String id = st.newId();
            st.list("recharges").put(new JSONObject().put("id", id).put("order_code", code(id)).put("user_id", u.get("id"))
                    .put("amount", amount).put("status", "0").put("create_time", now()));
            return ok("创建成功", new JSONObject().put("order_code", code(id)));
        }));
    }

    // ---- shared helpers (MoneyApi uses them too)

    static ApiServer.Handler login(UserHandler h) {
        return req -> {
            JSONObject u = req.user();
            return u == null ? fail("请先登录") : h.handle(req, u);
        };
    }

    /** The objects of a JSON array, for for-each loops. */
    static List<JSONObject> each(JSONArray a) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) {
            if (a.optJSONObject(i) != null) {
                out.add(a.optJSONObject(i));
            }
        }
        return out;
    }

    static JSONArray filter(JSONArray list, Predicate<JSONObject> keep) {
        JSONArray out = new JSONArray();
        for (JSONObject x : each(list)) {
            if (keep.test(x)) {
                out.put(x);
            }
        }
        return out;
    }

    static boolean owns(JSONObject x, JSONObject u) {
        return x != null && x.optString("user_id").equals(u.optString("id"));
    }

    /** The items of that list that belong to the user. */
    static JSONArray mine(Store st, String list, JSONObject u) {
        return filter(st.list(list), x -> owns(x, u));
    }

    static JSONArray newestFirst(JSONArray list) {
        JSONArray out = new JSONArray();
        for (int i = list.length() - 1; i >= 0; i--) {
            out.put(list.opt(i));
        }
        return out;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** An order number: the time and a running id. */
    static String code(String id) {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + id;
    }

    static double round(double v) {
        return Double.isNaN(v) ? 0 : BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** Money without trailing zeros: "0", "18.5". */
    static String money(double v) {
        return BigDecimal.valueOf(round(v)).stripTrailingZeros().toPlainString();
    }

    static String fixed(double v) {
        return String.format(Locale.US, "%.2f", round(v));
    }

    /** The user's default address, else the first, else null. */
    static JSONObject defaultAddress(Store st, JSONObject u) {
        JSONArray list = mine(st, "addresses", u);
        JSONArray def = filter(list, a -> "1".equals(a.optString("default")));
        return def.length() > 0 ? def.optJSONObject(0) : list.optJSONObject(0);
    }

    /** An address as the posts read it, with detail and handle. */
    static JSONObject addressOut(JSONObject a) throws Exception {
        return new JSONObject(a.toString())
                .put("detail", a.optString("province") + a.optString("city") + a.optString("area") + a.optString("street"))
                .put("handle", ("1".equals(a.optString("handle_type")) ? "电梯" : "楼梯") + " " + a.optString("floor") + "楼");
    }

    // ---- addresses

    /** The user's addresses, the default first. */
    private static JSONArray addresses(Store st, JSONObject u) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject a : each(mine(st, "addresses", u))) {
            if ("1".equals(a.optString("default"))) {
                out.put(addressOut(a));
            }
        }
        for (JSONObject a : each(mine(st, "addresses", u))) {
            if (!"1".equals(a.optString("default"))) {
                out.put(addressOut(a));
            }
        }
        return out;
    }

    private static JSONObject saveAddress(Store st, Req req, JSONObject u, JSONObject a) throws Exception {
        if (req.str("name").trim().isEmpty()) {
            return fail("请输入收货人");
        }
        if (!req.str("mobile").matches("1\\d{10}")) {
            return fail("请输入正确的手机号");
        }
        if (req.str("province").isEmpty() || req.str("city").isEmpty() || req.str("area").isEmpty()) {
            return fail("请选择所在地区");
        }
        if (req.str("street").trim().isEmpty()) {
            return fail("请输入详细地址");
        }
        boolean added = a == null;
        boolean first = mine(st, "addresses", u).length() == 0;
        if (added) {
            a = new JSONObject().put("id", st.newId()).put("user_id", u.get("id")).put("default", "0");
            st.list("addresses").put(a);
        }
        for (String k : new String[]{"name", "mobile", "province", "city", "area", "street"}) {
            a.put(k, req.str(k).trim());
        }
        a.put("handle_type", "1".equals(req.str("handle_type")) ? "1" : "2")
                .put("floor", String.valueOf(Math.max(1, req.num("floor"))));
        if ("1".equals(req.str("isdefault")) || first) {
            setDefault(st, u, a);
        } else {
            a.put("default", "0");
        }
        return ok(added ? "添加成功" : "修改成功", null);
    }

    private static void setDefault(Store st, JSONObject u, JSONObject a) throws Exception {
        for (JSONObject x : each(mine(st, "addresses", u))) {
            x.put("default", x == a ? "1" : "0");
        }
    }

    // ---- checkout

    /** The product and sku of a sku id, or null. */
    static JSONObject[] sku(Store st, String skuId) {
        for (JSONObject p : each(st.list("products"))) {
            for (JSONObject k : each(p.optJSONArray("skus"))) {
                if (k.optString("id").equals(skuId)) {
                    return new JSONObject[]{p, k};
                }
            }
        }
        return null;
    }

    /** The sku's attributes as [{title, value}], the titles from the product's attrs. */
    private static JSONArray attrs(JSONObject p, JSONObject k) throws Exception {
        JSONArray titles = p.optJSONArray("attrs"), values = k.optJSONArray("attr"), out = new JSONArray();
        for (int i = 0; values != null && i < values.length(); i++) {
            JSONObject t = titles == null ? null : titles.optJSONObject(i);
            out.put(new JSONObject().put("title", t == null ? "" : t.optString("title")).put("value", values.optString(i)));
        }
        return out;
    }

    /** Buy-now of one sku (sku_id, count) or the cart's selection (total_price): address, goods, coupons, freight. */
    private static JSONObject confirm(Store st, Req req, JSONObject u) throws Exception {
        JSONObject data = new JSONObject();
        JSONObject a = defaultAddress(st, u);
        if (a != null) {
            data.put("address", addressOut(a));
        }
        double total = req.dbl("total_price");
        if (!req.str("sku_id").isEmpty()) {
            JSONObject[] ps = sku(st, req.str("sku_id"));
            int count = req.num("count");
            if (ps == null) {
                return fail("商品不存在");
            }
            if (count < 1 || count > ShopApi.stock(st, ps[1])) {
                return fail(count < 1 ? "请选择购买数量" : "库存不足");
            }
            JSONObject category = st.find("categories", ps[0].optString("first_category"));
            total = st.price(ps[1]) * count;
            data.put("sku_data", new JSONObject().put("product_id", ps[0].get("id")).put("sku_id", ps[1].get("id"))
                    .put("title", ps[0].optString("title")).put("pic", st.img(ps[0].optString("picurl")))
                    .put("price", st.price(ps[1])).put("current_count", count)
                    .put("category", category == null ? "" : category.optString("title"))
                    .put("first_category", ps[0].optInt("first_category")).put("attr", attrs(ps[0], ps[1])));
        }
        JSONArray coupons = new JSONArray();
        for (JSONObject uc : each(MoneyApi.usableCoupons(st, u, total))) {
            JSONObject c = st.find("coupons", uc.optString("coupon_id"));
            coupons.put(new JSONObject().put("id", uc.get("id")).put("big_money", c.optInt("big_money"))
                    .put("small_money", c.optInt("small_money")).put("end_time", c.optString("end_time")));
        }
        // a user who holds no coupons at all gets no coupon list
        return ok("获取成功", data.put("coupons", mine(st, "user_coupons", u).length() == 0 ? null : coupons).put("free_postage", new JSONObject()
                .put("price", st.data.getJSONObject("free_postage").optDouble("price"))
                .put("cost", st.data.getJSONObject("freight").optDouble("cost"))));
    }

    private static JSONObject submit(Store st, Req req, JSONObject u) throws Exception {
        JSONObject a = st.find("addresses", req.str("address_id"));
        if (!owns(a, u)) {
            return fail("请选择收货地址");
        }
        JSONArray rows = req.str("product").startsWith("[") ? new JSONArray(req.str("product")) : new JSONArray();
        if (rows.length() == 0) {
            return fail("请选择商品");
        }
        // each row is priced from the store's sku (or its running flash sale), never from the client
        JSONArray items = new JSONArray();
        double goods = 0;
        boolean bargain = false;
        String bargainIds = st.data.getJSONObject("bargain").optJSONArray("product_ids").toString();
        for (JSONObject row : each(rows)) {
            JSONObject[] ps = sku(st, row.optString("sku_id"));
            int n = row.optInt("number");
            if (ps == null || n < 1) {
                return fail("商品不存在");
            }
            if (n > ShopApi.stock(st, ps[1])) {
                return fail(ps[0].optString("title") + "库存不足");
            }
            StringBuilder attr = new StringBuilder();
            for (JSONObject t : each(attrs(ps[0], ps[1]))) {
                attr.append(t.optString("title")).append("：").append(t.optString("value")).append(" ");
            }
            JSONObject limit = st.limitItem(ps[1].optString("id"));
            goods += st.price(ps[1]) * n;
            bargain |= bargainIds.contains("\"" + ps[0].optString("id") + "\"");
            items.put(new JSONObject().put("id", st.newId()).put("product_id", ps[0].get("id")).put("sku_id", ps[1].get("id"))
                    .put("number", n).put("price", st.price(ps[1])).put("title", ps[0].optString("title"))
                    .put("picurl", ps[0].optString("picurl")).put("unit", ps[0].optString("unit"))
                    .put("attr", attr.toString()).put("is_comment", 0).put("limit_id", limit == null ? "" : limit.get("id")));
        }
        goods = round(goods);
        JSONObject uc = null;
        for (JSONObject x : each(MoneyApi.usableCoupons(st, u, goods))) {
            uc = x.optString("id").equals(req.str("coupon_id")) ? x : uc;
        }
        if (uc == null && !req.str("coupon_id").isEmpty() && !"0".equals(req.str("coupon_id"))) {
            return fail("优惠券不可用");
        }
        double off = uc == null ? 0 : st.find("coupons", uc.optString("coupon_id")).optDouble("small_money");
        JSONObject freight = st.data.getJSONObject("freight");
        double postage = goods < st.data.getJSONObject("free_postage").optDouble("price") ? freight.optDouble("cost") : 0;
        int floor = Math.max(1, req.num("floor"));
        String handle = "1".equals(req.str("handle_type")) ? "1" : "2";
        // carrying up the stairs is charged per floor above the first, paid to the porter
        double carry = "2".equals(handle) ? (floor - 1) * freight.optDouble("carry_per_floor") : 0;
        double total = round(Math.max(0, goods + postage - off));
        // the order is valid: take the stock, the coupon and the cart rows
        String id = st.newId();
        for (JSONObject i : each(items)) {
            stock(st, i, -1);
            for (JSONObject c : each(mine(st, "cart", u))) {
                if (c.optString("sku_id").equals(i.optString("sku_id"))) {
                    st.remove("cart", c);
                }
            }
        }
        if (uc != null) {
            uc.put("status", 2).put("order_id", id);
        }
        JSONObject order = new JSONObject().put("id", id).put("order_code", code(id)).put("user_id", u.get("id"))
                .put("status", 0).put("state", 1).put("bargain_state", bargain ? 1 : 0).put("items", items)
                .put("goods_price", goods).put("coupon_id", uc == null ? "" : uc.get("id")).put("coupon_money", off)
                .put("total_price", total).put("postage_price", postage).put("transport_charge", carry)
                .put("address", addressOut(a)).put("floor", floor).put("handle_type", handle)
                .put("invoice", req.str("invoice").isEmpty() ? "0" : req.str("invoice")).put("remarks", req.str("remarks"))
                .put("city", req.str("city")).put("create_time", now());
        if (bargain) {
            JSONObject b = st.data.getJSONObject("bargain");
            order.put("bargain_price", total).put("bargain_low", round(total * b.optDouble("low_rate")))
                    .put("bargain_end", System.currentTimeMillis() / 1000 + b.optLong("hours") * 3600);
        }
        st.list("orders").put(order);
        return ok("提交成功", new JSONObject().put("order_id", id));
    }

    /** Moves an order item's number out of (-1) or back into (1) its sku's stock and its flash sale. */
    private static void stock(Store st, JSONObject item, int sign) throws Exception {
        JSONObject[] ps = sku(st, item.optString("sku_id"));
        int n = item.optInt("number") * sign;
        if (ps != null) {
            ps[1].put("stock", ps[1].optInt("stock") + n);
            ps[0].put("sales", Math.max(0, ps[0].optInt("sales") - n));
        }
        JSONObject limit = st.data.optJSONObject("limit_buy");
        for (JSONObject x : each(limit == null ? null : limit.optJSONArray("items"))) {
            if (x.optString("id").equals(item.optString("limit_id"))) {
                x.put("sold", x.optInt("sold") - n);
            }
        }
    }

    /** An order change allowed only from one status. */
    private static JSONObject change(Store st, Req req, int from, String refused, OrderChange change) throws Exception {
        JSONObject o = st.find("orders", req.str("order_id"));
        if (o == null) {
            return fail("订单不存在");
        }
        String message = o.optInt("status") == from ? change.apply(o) : null;
        return message == null ? fail(refused) : ok(message, null);
    }

    // ---- reviews

    private static JSONObject review(Store st, Req req, JSONObject u) throws Exception {
        JSONObject o = null, item = null;
        for (JSONObject x : each(mine(st, "orders", u))) {
            for (JSONObject i : each(x.getJSONArray("items"))) {
                if (i.optString("id").equals(req.str("orderinfo_id"))) {
                    o = x;
                    item = i;
                }
            }
        }
        if (item == null) {
            return fail("商品不存在");
        }
        if (item.optInt("is_comment") == 1) {
            return fail("该商品已评价");
        }
        if (o.optInt("status") != 3) {
            return fail("确认收货后才能评价");
        }
        JSONArray pics = new JSONArray();
        for (String name : req.files.keySet()) {
            if (name.startsWith("picurl") && req.files.get(name).length > 0) {
                pics.put(st.saveFile(req.files.get(name)));
            }
        }
        if (req.str("content").trim().isEmpty() && pics.length() == 0) {
            return fail("请填写评价内容");
        }
        st.list("comments").put(new JSONObject().put("id", st.newId()).put("product_id", item.get("product_id"))
                .put("sku_id", item.get("sku_id")).put("order_id", o.get("id")).put("user_id", u.get("id"))
                .put("attr", item.optString("attr")).put("content", req.str("content")).put("picarr", pics)
                .put("create_time", req.str("create_time").isEmpty() ? now() : req.str("create_time")));
        item.put("is_comment", 1);
        if (filter(o.getJSONArray("items"), i -> i.optInt("is_comment") != 1).length() == 0) {
            o.put("status", 4);
        }
        return ok("评价成功", null);
    }

    // ---- bargain

    private static double cut(Store st, JSONObject o) {
        double sum = 0;
        for (JSONObject c : each(st.list("bargain_cuts"))) {
            sum += c.optString("order_id").equals(o.optString("id")) ? c.optDouble("money") : 0;
        }
        return round(sum);
    }

    private static JSONObject bargain(ApiServer s, Req req) throws Exception {
        Store st = s.store;
        JSONObject o = st.find("orders", req.str("order_id"));
        if (o == null || o.optInt("bargain_state") != 1) {
            return fail("该订单不能砍价");
        }
        JSONObject u = st.user(o.optString("user_id"));
        JSONArray cuts = filter(st.list("bargain_cuts"), c -> c.optString("order_id").equals(o.optString("id")));
        double total = o.optDouble("bargain_price"), low = o.optDouble("bargain_low"), cut = cut(st, o);
        long left = Math.max(0, o.optLong("bargain_end") - System.currentTimeMillis() / 1000);
        boolean can = o.optInt("status") == 0 && left > 0 && total - cut > low;
        JSONObject first = o.getJSONArray("items").getJSONObject(0);
        JSONObject share = st.data.optJSONObject("share") == null ? null : st.data.optJSONObject("share").optJSONObject("4");
        return ok("获取成功", new JSONObject().put("username", u == null ? "" : u.optString("username"))
                .put("picurl", u == null ? "" : st.img(u.optString("picurl"))).put("bargain_count", String.valueOf(cuts.length()))
                .put("bargain_money", cut).put("true_price", money(total - cut))
                .put("share_url", s.root() + "bargain/" + o.optString("id"))
                .put("share_title", share == null ? "帮我砍一刀" : share.optString("title"))
                .put("goods_data", new JSONObject().put("title", first.optString("title"))
                        .put("picurl", st.img(first.optString("picurl"))).put("price", money(first.optDouble("price")))
                        .put("unit", first.optString("unit")))
                .put("order_info", new JSONObject().put("barain_time", left).put("bargain_state", "1")
                        .put("can_status", can ? "1" : "0").put("low_price", low).put("total_price", total))
                .put("bargain_user", st.page(cuts, req.page(), 10)));
    }
}
