// Part of the stand-in API server (see ApiServer): home, cities, catalogue, search, flash sales, favourites and cart.
package apiserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static apiserver.ApiServer.fail;
import static apiserver.ApiServer.ok;
import static apiserver.OrderApi.login;

final class ShopApi {

    static void register(ApiServer s) {
        Store st = s.store;
        s.on("homepage/index", r -> ok("获取成功", home(st, r.user())));
        s.on("homepage/peisong", r -> ok("获取成功", st.img(st.data.optJSONObject("free_postage").optString("img"))));
        s.on("city/city_choose", r -> {
            JSONArray hot = new JSONArray(), all = new JSONArray();
            for (JSONObject c : all(st, "cities")) {
                all.put(c.optString("name"));
                if (c.optInt("hot") == 1) {
                    hot.put(c.optString("name"));
                }
            }
            JSONObject d = new JSONObject().put("hot_city", hot).put("all_city", all);
            JSONArray history = r.user() == null ? null : r.user().optJSONArray("city_history");
            return ok("获取成功", history == null || history.length() == 0 ? d : d.put("history_city", new JSONObject().put("city", history)));
        });
        s.on("city/service_city", r -> {
            JSONObject city = city(st, r.str("city"));
            if (city != null && r.user() != null) {
                remember(r.user(), "city_history", city.optString("name"), 6);
            }
            boolean open = city != null && city.optInt("served") == 1;
            return ok(open ? "该城市已开通服务" : "该城市暂未开通服务", new JSONObject().put("has_open", open ? "1" : "0"));
        });
        s.on("search/citykey", r -> {
            JSONArray list = new JSONArray();
            String key = cityName(r.str("city"));
            for (JSONObject c : all(st, "cities")) {
                if (!key.isEmpty() && c.optString("name").contains(key)) {
                    list.put(new JSONObject().put("id", c.optString("id")).put("city", c.optString("name"))
                            .put("status", c.optString("served")).put("create_time", "").put("print_id", c.optString("province")));
                }
            }
            return ok("获取成功", list);
        });
        s.on("search/hot_search", r -> {
            JSONArray history = r.user() == null ? null : r.user().optJSONArray("search_history");
            return ok("获取成功", new JSONObject().put("hot_search", st.data.optJSONArray("hot_words"))
                    .put("history_search", history == null ? new JSONArray() : history));
        });
        s.on("search/product", r -> {
            String key = r.str("title").trim();
            if (!key.isEmpty() && r.user() != null) {
                remember(r.user(), "search_history", key, 10);
            }
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject p : all(st, "products")) {
                JSONObject brand = st.find("brands", p.optString("brand_id"));
                if (p.optString("title").contains(key) || brand != null && brand.optString("title").contains(key)) {
                    found.add(p);
                }
            }
            return ok("获取成功", page(st, r, found));
        });
        s.on("search/brand", r -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject b : all(st, "brands")) {
                if (b.optString("title").contains(r.str("title").trim())) {
                    found.add(brandJson(st, b));
                }
            }
            return ok("获取成功", st.page(new JSONArray(found), r.page(), 10));
        });
        s.on("search/clean_history", login((r, u) -> {
            r.user().put("search_history", new JSONArray());
            return ok("已清空搜索记录", null);
        }));
        s.on("category/get_new_category", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject c : children(st, r.str("category_id").isEmpty() ? "0" : r.str("category_id"))) {
                list.put(new JSONObject().put("id", c.optString("id")).put("title", c.optString("title")));
            }
            return list.length() == 0 ? fail("该分类暂无子分类") : ok("获取成功", list);
        });
        s.on("category/get_product", r -> ok("获取成功", page(st, r, products(st, r))));
        s.on("brand/more_product", r -> ok("获取成功", page(st, r, products(st, r))));
        s.on("brand/spec_brand", r -> {
            Map<String, JSONObject> brands = new LinkedHashMap<>();
            Set<String> specs = new LinkedHashSet<>();
            for (JSONObject p : all(st, "products")) {
                if (inCategory(p, r.str("category_id"))) {
                    JSONObject b = st.find("brands", p.optString("brand_id"));
                    if (b != null) {
                        brands.put(b.optString("id"), new JSONObject().put("id", b.optString("id")).put("title", b.optString("title")));
                    }
                    for (JSONObject sku : all(p.optJSONArray("skus"))) {
                        specs.addAll(values(sku));
                    }
                }
            }
            JSONArray specify = new JSONArray();
            for (String v : specs) {
                specify.put(new JSONObject().put("id", v).put("title", v));
            }
            return ok("获取成功", new JSONObject().put("brand", new JSONArray(brands.values())).put("specify", specify));
        });
        s.on("brand/brand_index", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject c : children(st, "0")) {
                JSONArray brands = new JSONArray();
                for (JSONObject b : all(st, "brands")) {
                    if (!products(st, c.optString("id"), b.optString("id"), "").isEmpty()) {
                        brands.put(new JSONObject().put("id", b.optString("id")).put("title", b.optString("title")));
                    }
                }
                list.put(new JSONObject().put("id", c.optString("id")).put("title", c.optString("title")).put("brand", brands));
            }
            return ok("获取成功", list);
        });
        s.on("brand/brand_products", r -> {
            JSONArray list = new JSONArray();
            List<JSONObject> groups = children(st, r.str("category_id"));
            if (groups.isEmpty() && st.find("categories", r.str("category_id")) != null) {
                groups.add(st.find("categories", r.str("category_id")));
            }
            for (JSONObject c : groups) {
                JSONArray goods = new JSONArray();
                for (JSONObject p : products(st, c.optString("id"), r.str("brand_id"), "")) {
                    JSONArray skus = new JSONArray();
                    for (JSONObject sku : all(p.optJSONArray("skus"))) {
                        skus.put(new JSONObject().put("id", sku.optString("id")).put("price", st.price(sku))
                                .put("number", stock(st, sku)).put("sales", p.optString("sales")).put("attr", attrMap(p, sku)));
                    }
                    goods.put(productJson(st, p).put("sku", skus));
                }
                if (goods.length() > 0) {
                    list.put(new JSONObject().put("id", c.optString("id")).put("title", c.optString("title")).put("product", goods));
                }
            }
            return ok("获取成功", list);
        });
        s.on("brand/product", r -> ok("获取成功", page(st, r, products(st, "", r.str("brand_id"), ""))));
        s.on("brand/worth_buy", r -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject b : all(st, "brands")) {
                if (b.optInt(r.str("type").equals("2") ? "big" : "worth") == 1) {
                    found.add(brandJson(st, b));
                }
            }
            return ok("获取成功", st.page(new JSONArray(found), r.page(), 10));
        });
        s.on("product/index", r -> {
            JSONObject p = st.find("products", r.str("product_id"));
            if (p == null) {
                return fail("商品不存在");
            }
            JSONObject u = r.user();
            if (u != null) {
                browse(st, u, p);
            }
            JSONObject sku = sku(p, r.str("sku_id")) != null ? sku(p, r.str("sku_id")) : firstSku(p);
            JSONObject limit = st.limitItem(sku.optString("id"));
            JSONArray skus = new JSONArray();
            for (JSONObject one : all(p.optJSONArray("skus"))) {
                if (limit == null || one == sku) {
                    skus.put(skuJson(st, p, one));
                }
            }
            String html = "<html><body><p>" + p.optString("content") + "</p></body></html>";
            return ok("获取成功", new JSONObject().put("id", p.optString("id")).put("title", p.optString("title"))
                    .put("picurl", st.img(p.optString("picurl"))).put("unit", p.optString("unit"))
                    .put("picarr", new JSONArray().put(st.img(p.optString("picurl"))).put(st.img(p.optString("picurl") + "b")))
                    .put("content", "data:text/html;charset=utf-8," + URLEncoder.encode(html, "UTF-8").replace("+", "%20"))
                    .put("price", st.price(sku)).put("sales", p.optString("sales"))
                    .put("if_collect", u != null && collect(st, u, p.optString("id")) != null ? "1" : "0")
                    .put("limit_id", limit == null ? "" : limit.optString("id")).put("sku_id", sku.optString("id"))
                    .put("current_count", stock(st, sku)).put("product_sku", skus));
        });
        s.on("product/get_attrs", r -> {
            JSONObject p = st.find("products", r.str("product_id"));
            return p == null ? fail("商品不存在") : ok("获取成功", p.optJSONArray("attrs"));
        });
        s.on("product/get_sku", r -> {
            JSONObject p = st.find("products", r.str("product_id"));
            Set<String> chosen = chosen(r.str("attr"));
            for (JSONObject sku : p == null ? new ArrayList<JSONObject>() : all(p.optJSONArray("skus"))) {
                if (values(sku).equals(chosen)) {
                    return ok("获取成功", skuJson(st, p, sku));
                }
            }
            return fail("该规格暂无商品");
        });
        s.on("product/comment", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject c : all(st, "comments")) {
                if (c.optString("product_id").equals(r.str("product_id"))) {
                    JSONObject u = st.user(c.optString("user_id"));
                    JSONArray pics = new JSONArray();
                    for (int i = 0; c.optJSONArray("picarr") != null && i < c.optJSONArray("picarr").length(); i++) {
                        pics.put(st.img(c.optJSONArray("picarr").optString(i)));
                    }
                    list.add(0, new JSONObject().put("id", c.optString("id")).put("attr", c.optString("attr"))
                            .put("content", c.optString("content")).put("create_time", c.optString("create_time"))
                            .put("username", u == null ? "匿名用户" : u.optString("username"))
                            .put("picurl", u == null ? "" : st.img(u.optString("picurl"))).put("picarr", pics.length() == 0 ? null : pics));
                }
            }
            return ok("获取成功", new JSONObject().put("count", list.size()).put("comment", st.page(new JSONArray(list), r.page(), 10)));
        });
        s.on("product/collect", r -> {
            JSONObject u = r.user(), p = st.find("products", r.str("product_id"));
            if (u == null) {
                return fail("请先登录");
            }
            if (p == null) {
                return fail("商品不存在");
            }
            JSONObject c = collect(st, u, p.optString("id"));
            if (!r.str("type").equals("1")) {
                if (c != null) {
                    st.remove("collects", c);
                }
                return ok("已取消收藏", null);
            }
            if (c == null) {
                st.list("collects").put(new JSONObject().put("id", st.newId()).put("user_id", u.optString("id")).put("product_id", p.optString("id")));
            }
            return ok("收藏成功", null);
        });
        s.on("active/index", r -> {
            JSONObject a = st.find("actives", r.str("active_id"));
            if (a == null) {
                return fail("活动不存在");
            }
            JSONArray items = new JSONArray();
            for (int i = 0; i < a.optJSONArray("products").length(); i++) {
                JSONObject p = st.find("products", a.optJSONArray("products").optString(i));
                if (p != null) {
                    items.put(productJson(st, p).put("id", a.optString("id")));
                }
            }
            return ok("获取成功", new JSONObject().put("title", a.optString("title")).put("picurl", st.img(a.optString("picurl")))
                    .put("product", st.page(items, r.page(), 10)));
        });
        s.on("sale/sale_index", r -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject p : all(st, "products")) {
                if (p.optInt("special") == 1) {
                    found.add(p);
                }
            }
            JSONArray banners = new JSONArray();
            for (JSONObject b : all(st, "banners")) {
                banners.put(new JSONObject().put("id", b.optString("active_id")).put("picurl", st.img(b.optString("picurl"))));
            }
            return ok("获取成功", page(st, r, found)).put("banner", banners);
        });
        s.on("limit_buy/index", r -> {
            JSONObject product = new JSONObject();
            for (long[] slot : st.limitSlots(4)) {
                product.put(String.valueOf(slot[0] / 1000), limitGoods(st, slot));
            }
            return ok("获取成功", new JSONObject().put("picurl", st.img(st.data.optJSONObject("limit_buy").optString("picurl")))
                    .put("product", product));
        });
        s.on("quick_order/smart_list", r -> {
            List<JSONObject> found = all(st, "products");
            found.sort((a, b) -> b.optInt("sales") - a.optInt("sales"));
            return ok("获取成功", page(st, r, found));
        });
        s.on("quick_order/usually_buy", login((r, u) -> {
            JSONArray list = new JSONArray();
            for (Map.Entry<String, Integer> e : bought(st, r.user()).entrySet()) {
                list.put(productJson(st, st.find("products", e.getKey())).put("number", String.valueOf(e.getValue())));
            }
            return ok("获取成功", st.page(list, r.page(), 10));
        }));
        s.on("quick_order/collect", login((r, u) -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject c : all(st, "collects")) {
                JSONObject p = st.find("products", c.optString("product_id"));
                if (c.optString("user_id").equals(r.user().optString("id")) && p != null) {
                    list.add(0, p);
                }
            }
            return ok("获取成功", page(st, r, list));
        }));
        s.on("mine/user_browse", login((r, u) -> {
            Map<String, JSONArray> days = new LinkedHashMap<>();
            List<JSONObject> browse = all(st, "browse");
            for (int i = browse.size() - 1; i >= 0; i--) {
                JSONObject b = browse.get(i), p = st.find("products", b.optString("product_id"));
                if (b.optString("user_id").equals(r.user().optString("id")) && p != null) {
                    String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(b.optLong("time")));
                    days.computeIfAbsent(day, k -> new JSONArray()).put(productJson(st, p));
                }
            }
            return ok("获取成功", new JSONObject(days));
        }));
        s.on("mine/cart_count", r -> ok("获取成功", r.user() == null ? 0 : cart(st, r.user()).size()));
        s.on("product/add_shopcart", r -> {
            JSONObject u = r.user(), p = st.find("products", r.str("product_id"));
            JSONObject sku = p == null ? null : sku(p, r.str("sku_id"));
            if (u == null) {
                return fail("请先登录");
            }
            if (sku == null) {
                return fail("请选择商品规格");
            }
            if (r.num("number") < 1) {
                return fail("请选择购买数量");
            }
            JSONObject row = null;
            for (JSONObject c : cart(st, u)) {
                row = c.optString("sku_id").equals(sku.optString("id")) ? c : row;
            }
            int number = r.num("number") + (row == null ? 0 : row.optInt("number"));
            if (number > stock(st, sku)) {
                return fail("库存不足");
            }
            if (row == null) {
                row = new JSONObject().put("id", st.newId()).put("user_id", u.optString("id")).put("product_id", p.optString("id"))
                        .put("sku_id", sku.optString("id"));
                st.list("cart").put(row);
            }
            row.put("number", number);
            return ok("加入购物车成功", null);
        });
        s.on("product/shop_cart", login((r, u) -> {
            Map<String, JSONArray> groups = new LinkedHashMap<>();
            double total = 0;
            for (JSONObject c : cart(st, r.user())) {
                JSONObject p = st.find("products", c.optString("product_id"));
                JSONObject sku = p == null ? null : sku(p, c.optString("sku_id"));
                if (sku == null) {
                    continue;
                }
                JSONObject first = st.find("categories", p.optString("first_category"));
                JSONObject limit = st.limitItem(sku.optString("id"));
                total += st.price(sku) * c.optInt("number");
                groups.computeIfAbsent(first == null ? "其他" : first.optString("title"), k -> new JSONArray())
                        .put(new JSONObject().put("id", c.optString("id")).put("product_id", p.optString("id"))
                                .put("sku_id", sku.optString("id")).put("first_category", p.optInt("first_category"))
                                .put("limit_id", limit == null ? "" : limit.optString("id")).put("is_limit", limit == null ? 0 : 1)
                                .put("number", c.optInt("number")).put("stock", stock(st, sku)).put("unit", p.optString("unit"))
                                .put("unit_price", st.price(sku)).put("title", p.optString("title"))
                                .put("picurl", st.img(p.optString("picurl"))).put("attr", attrMap(p, sku)));
            }
            JSONObject free = st.data.optJSONObject("free_postage");
            return ok("获取成功", new JSONObject().put("products", new JSONObject(groups)).put("free_postage", new JSONObject()
                    .put("price", free.optInt("price")).put("cost", (int) Math.ceil(Math.max(0, free.optInt("price") - total)))
                    .put("img", st.img(free.optString("img")))));
        }));
        s.on("product/edit_shopcart", r -> {
            JSONObject row = st.find("cart", r.str("shopcart_id"));
            JSONObject p = row == null ? null : st.find("products", row.optString("product_id"));
            if (p == null) {
                return fail("购物车商品不存在");
            }
            JSONObject sku = sku(p, r.str("sku_id").isEmpty() ? row.optString("sku_id") : r.str("sku_id"));
            if (sku == null) {
                return fail("请选择商品规格");
            }
            int number = r.p.has("number") ? r.num("number") : row.optInt("number");
            JSONObject same = null;
            for (JSONObject c : cart(st, st.user(row.optString("user_id")))) {
                same = c != row && c.optString("sku_id").equals(sku.optString("id")) ? c : same;
            }
            if (same != null) {
                number += same.optInt("number");
            }
            if (number < 1) {
                return fail("购买数量不能小于1");
            }
            if (number > stock(st, sku)) {
                return fail("库存不足");
            }
            if (same != null) {
                st.remove("cart", same);
            }
            row.put("sku_id", sku.optString("id")).put("number", number);
            return ok("修改成功", null);
        });
        s.on("product/delete_shopcart", r -> {
            int removed = 0;
            for (String id : r.str("shopcart_id").replaceAll("[\\[\\]\\s]", "").split(",")) {
                JSONObject row = st.find("cart", id);
                if (row != null) {
                    st.remove("cart", row);
                    removed++;
                }
            }
            return removed == 0 ? fail("请选择要删除的商品") : ok("删除成功", null);
        });
    }

    /** The home feed: banners, shortcuts, the running flash sale, trade floors and brands. */
    private static JSONObject home(Store st, JSONObject u) throws Exception {
        JSONArray banner = new JSONArray(), shortcuts = new JSONArray(), theme = new JSONArray();
        JSONArray worth = new JSONArray(), big = new JSONArray(), brandImg = new JSONArray();
        for (JSONObject b : all(st, "banners")) {
            banner.put(new JSONObject().put("picurl", st.img(b.optString("picurl"))).put("title", b.optString("title"))
                    .put("active_id", b.optString("active_id")));
        }
        for (JSONObject c : children(st, "0")) {
            if (shortcuts.length() < 4) {
                shortcuts.put(c.optString("id"));
            }
            JSONArray goods = new JSONArray();
            for (JSONObject p : products(st, c.optString("id"), "", "")) {
                if (goods.length() < 2) {
                    goods.put(productJson(st, p));
                }
            }
            if (theme.length() < 6) {
                theme.put(new JSONObject().put("id", c.optString("id")).put("title", c.optString("title"))
                        .put("picurl", st.img(c.optString("picurl"))).put("category_id", c.optInt("id")).put("products", goods));
            }
        }
        for (JSONObject b : all(st, "brands")) {
            if (b.optInt("worth") == 1) {
                worth.put(new JSONObject().put("title", b.optString("title")).put("picurl", st.img(b.optString("picurl")))
                        .put("ad", b.optString("ad")).put("brand_id", b.optString("id")));
            }
            if (b.optInt("big") == 1) {
                big.put(new JSONObject().put("id", b.optString("id")).put("title", b.optString("title"))
                        .put("pic", st.img(b.optString("picurl"))).put("attr", b.optString("ad")).put("unit", "").put("price", 0));
            }
            brandImg.put(new JSONObject().put("brand_id", b.optString("id")).put("title", b.optString("title"))
                    .put("picurl", st.img(b.optString("picurl"))));
        }
        List<long[]> slots = st.limitSlots(1);
        long left = slots.isEmpty() ? 0 : Math.max(0, (slots.get(0)[1] - System.currentTimeMillis()) / 1000);
        JSONObject spike = new JSONObject().put("last_time", String.format("%02d:%02d:%02d", left / 3600, left / 60 % 60, left % 60))
                .put("goods", slots.isEmpty() ? new JSONArray() : limitGoods(st, slots.get(0)));
        return new JSONObject().put("banner", banner).put("category", shortcuts).put("spike", spike).put("theme", theme)
                .put("worth_buy", worth).put("brand_img", brandImg).put("big_brand", new JSONObject()
                        .put("business_image", st.img(st.data.optString("business_image")))
                        .put("is_confirm", AccountApi.supplierState(u)).put("brands", big));
    }

    /** The items of one flash-sale slot {start, end, slot}. */
    private static JSONArray limitGoods(Store st, long[] slot) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject item : all(st.data.optJSONObject("limit_buy").optJSONArray("items"))) {
            JSONObject p = st.find("products", item.optString("product_id"));
            JSONObject sku = p == null ? null : sku(p, item.optString("sku_id"));
            if (item.optInt("slot") == slot[2] && sku != null) {
                list.put(new JSONObject().put("id", item.optString("id")).put("product_id", p.optString("id"))
                        .put("sku_id", sku.optString("id")).put("title", p.optString("title")).put("pic", st.img(p.optString("picurl")))
                        .put("unit", p.optString("unit")).put("price", item.optDouble("price")).put("original_price", sku.optDouble("price"))
                        .put("current_count", String.valueOf(item.optInt("sum_count") - item.optInt("sold")))
                        .put("sum_count", item.optString("sum_count")).put("start_time", String.valueOf(slot[0] / 1000)));
            }
        }
        return list;
    }

    /** A product as the lists read it (id/product_id, picurl/pic), priced by its first sku in stock. */
    static JSONObject productJson(Store st, JSONObject p) throws Exception {
        JSONObject sku = firstSku(p);
        return new JSONObject().put("id", p.optString("id")).put("product_id", p.optString("id")).put("title", p.optString("title"))
                .put("picurl", st.img(p.optString("picurl"))).put("pic", st.img(p.optString("picurl"))).put("unit", p.optString("unit"))
                .put("price", st.price(sku)).put("old_price", p.optDouble("old_price", sku.optDouble("price")))
                .put("sku_id", sku.optString("id")).put("attr", sku.optJSONArray("attr") == null ? "" : join(sku.optJSONArray("attr")));
    }

    private static JSONObject skuJson(Store st, JSONObject p, JSONObject sku) throws Exception {
        JSONArray attr = new JSONArray();
        for (Map.Entry<String, Object> e : mapOf(attrMap(p, sku)).entrySet()) {
            attr.put(new JSONObject().put("title", e.getKey()).put("value", e.getValue()));
        }
        return new JSONObject().put("id", sku.optString("id")).put("price", st.price(sku)).put("picurl", st.img(p.optString("picurl")))
                .put("number", stock(st, sku)).put("unit", p.optString("unit")).put("attr", attr);
    }

    private static JSONObject brandJson(Store st, JSONObject b) throws Exception {
        return new JSONObject().put("id", b.optString("id")).put("title", b.optString("title")).put("picurl", st.img(b.optString("picurl")));
    }

    /** The sku's attribute values by the product's attribute titles, in order. */
    private static JSONObject attrMap(JSONObject p, JSONObject sku) throws Exception {
        JSONObject map = new JSONObject();
        JSONArray values = sku.optJSONArray("attr"), titles = p.optJSONArray("attrs");
        for (int i = 0; values != null && i < values.length(); i++) {
            JSONObject t = titles == null ? null : titles.optJSONObject(i);
            map.put(t == null ? "规格" + (i + 1) : t.optString("title"), values.optString(i));
        }
        return map;
    }

    private static Map<String, Object> mapOf(JSONObject o) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (String k : o.keySet()) {
            map.put(k, o.opt(k));
        }
        return map;
    }

    /** The values chosen in get_sku's attr: [{"title","value"}], ["v"] or "v1,v2". */
    private static Set<String> chosen(String attr) {
        Set<String> values = new LinkedHashSet<>();
        try {
            JSONArray array = new JSONArray(attr);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                values.add(o == null ? array.optString(i) : o.optString("value"));
            }
        } catch (Exception e) {
            for (String v : attr.split("[,，\\s]+")) {
                if (!v.isEmpty()) {
                    values.add(v);
                }
            }
        }
        return values;
    }

    private static Set<String> values(JSONObject sku) {
        Set<String> values = new LinkedHashSet<>();
        for (int i = 0; sku.optJSONArray("attr") != null && i < sku.optJSONArray("attr").length(); i++) {
            values.add(sku.optJSONArray("attr").optString(i));
        }
        return values;
    }

    static String join(JSONArray values) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < values.length(); i++) {
            text.append(i == 0 ? "" : ",").append(values.optString(i));
        }
        return text.toString();
    }

    static JSONObject sku(JSONObject p, String id) {
        for (JSONObject sku : all(p.optJSONArray("skus"))) {
            if (sku.optString("id").equals(id)) {
                return sku;
            }
        }
        return null;
    }

    static JSONObject firstSku(JSONObject p) {
        List<JSONObject> skus = all(p.optJSONArray("skus"));
        for (JSONObject sku : skus) {
            if (sku.optInt("stock") > 0) {
                return sku;
            }
        }
        return skus.isEmpty() ? new JSONObject() : skus.get(0);
    }

    /** What can be bought of the sku now: the flash sale's rest while it runs, else its stock. */
    static int stock(Store st, JSONObject sku) {
        JSONObject limit = st.limitItem(sku.optString("id"));
        return limit == null ? sku.optInt("stock") : Math.min(sku.optInt("stock"), limit.optInt("sum_count") - limit.optInt("sold"));
    }

    /** The products in the category (top or sub; empty or "0" for all), of the brand and with the spec value. */
    private static List<JSONObject> products(Store st, Req r) {
        return products(st, r.str("category_id"), r.str("brand_id"), r.str("specify_id"));
    }

    private static List<JSONObject> products(Store st, String category, String brand, String spec) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : all(st, "products")) {
            boolean specOk = spec.isEmpty() || spec.equals("0");
            for (JSONObject sku : all(p.optJSONArray("skus"))) {
                specOk |= values(sku).contains(spec);
            }
            if (inCategory(p, category) && (brand.isEmpty() || brand.equals("0") || p.optString("brand_id").equals(brand)) && specOk) {
                found.add(p);
            }
        }
        return found;
    }

    private static boolean inCategory(JSONObject p, String category) {
        return category.isEmpty() || category.equals("0") || p.optString("category_id").equals(category)
                || p.optString("first_category").equals(category);
    }

    private static List<JSONObject> children(Store st, String parent) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject c : all(st, "categories")) {
            if (c.optString("parent_id").equals(parent)) {
                found.add(c);
            }
        }
        return found;
    }

    /** A page of products in the list shape. */
    private static JSONObject page(Store st, Req r, List<JSONObject> products) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject p : products) {
            list.put(productJson(st, p));
        }
        return st.page(list, r.page(), 10);
    }

    static JSONObject city(Store st, String name) {
        for (JSONObject c : all(st, "cities")) {
            if (!name.isEmpty() && cityName(c.optString("name")).equals(cityName(name))) {
                return c;
            }
        }
        return null;
    }

    private static String cityName(String name) {
        return name.trim().replaceAll("市$", "");
    }

    /** Puts the word first in the user's list of that name, once, keeping at most max. */
    private static void remember(JSONObject u, String list, String word, int max) throws Exception {
        JSONArray old = u.optJSONArray(list), now = new JSONArray().put(word);
        for (int i = 0; old != null && i < old.length() && now.length() < max; i++) {
            if (!old.optString(i).equals(word)) {
                now.put(old.optString(i));
            }
        }
        u.put(list, now);
    }

    private static void browse(Store st, JSONObject u, JSONObject p) throws Exception {
        for (JSONObject b : all(st, "browse")) {
            if (b.optString("user_id").equals(u.optString("id")) && b.optString("product_id").equals(p.optString("id"))) {
                st.remove("browse", b);
            }
        }
        st.list("browse").put(new JSONObject().put("user_id", u.optString("id")).put("product_id", p.optString("id"))
                .put("time", System.currentTimeMillis()));
    }

    private static JSONObject collect(Store st, JSONObject u, String productId) {
        for (JSONObject c : all(st, "collects")) {
            if (c.optString("user_id").equals(u.optString("id")) && c.optString("product_id").equals(productId)) {
                return c;
            }
        }
        return null;
    }

    static List<JSONObject> cart(Store st, JSONObject u) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : all(st, "cart")) {
            if (u != null && c.optString("user_id").equals(u.optString("id"))) {
                rows.add(c);
            }
        }
        return rows;
    }

    /** The products the user ordered (cancelled orders aside), with the numbers bought, most bought first. */
    static Map<String, Integer> bought(Store st, JSONObject u) {
        Map<String, Integer> numbers = new LinkedHashMap<>();
        for (JSONObject o : all(st, "orders")) {
            if (o.optString("user_id").equals(u.optString("id")) && o.optInt("status") != 6) {
                for (JSONObject item : all(o.optJSONArray("items"))) {
                    if (st.find("products", item.optString("product_id")) != null) {
                        numbers.merge(item.optString("product_id"), item.optInt("number"), Integer::sum);
                    }
                }
            }
        }
        List<Map.Entry<String, Integer>> sorted = new ArrayList<>(numbers.entrySet());
        sorted.sort((a, b) -> b.getValue() - a.getValue());
        Map<String, Integer> result = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> e : sorted) {
            result.put(e.getKey(), e.getValue());
        }
        return result;
    }

    static List<JSONObject> all(Store st, String list) {
        return all(st.list(list));
    }

    static List<JSONObject> all(JSONArray array) {
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.optJSONObject(i) != null) {
                items.add(array.optJSONObject(i));
            }
        }
        return items;
    }
}
