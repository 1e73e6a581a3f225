/*
 * Part of the stand-in API server (see ApiServer): its state, in memory, seeded from seed.json
 * (lists of JSON objects by name: users, cities, categories, brands, products, ...). Handlers
 * change it as the requests say. Access is serialised by ApiServer.
 */
package apiserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Store {

    public final JSONObject data;
    /** The SMS codes issued by login/get_code, by mobile. */
    public final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    private final ApiServer server;
    private final Random random = new Random();
    private int nextId = 1000;

    Store(ApiServer server) {
        this.server = server;
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            data = new JSONObject(new String(ApiServer.readAll(in), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("seed.json", e);
        }
    }

    /** The list of that name, made empty where the seed has none. */
    public JSONArray list(String name) {
        JSONArray list = data.optJSONArray(name);
        if (list == null) {
            list = new JSONArray();
            try {
                data.put(name, list);
            } catch (Exception ignored) {
            }
        }
        return list;
    }

    /** The item of that list whose field equals the value, or null. */
    public JSONObject find(String name, String field, Object value) {
        JSONArray list = list(name);
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item != null && item.optString(field).equals(String.valueOf(value))) {
                return item;
            }
        }
        return null;
    }

    public JSONObject find(String name, Object id) {
        return find(name, "id", id);
    }

    public void remove(String name, JSONObject item) {
        JSONArray list = list(name);
        for (int i = 0; i < list.length(); i++) {
            if (list.opt(i) == item) {
                list.remove(i);
                return;
            }
        }
    }

    public String newId() {
        return String.valueOf(++nextId);
    }

    public JSONObject user(String id) {
        return id == null || id.isEmpty() ? null : find("users", id);
    }

    /** Issues a 6-digit SMS code for the mobile, keeps it and writes it to the log. */
    public String issueCode(String mobile) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        smsCodes.put(mobile, code);
        System.out.println("[api] SMS code for " + mobile + ": " + code);
        return code;
    }

    /** Whether the code is the one issued to the mobile; a used code is spent. */
    public boolean takeCode(String mobile, String code) {
        if (code == null || !code.equals(smsCodes.get(mobile))) {
            return false;
        }
        smsCodes.remove(mobile);
        return true;
    }

    /** Keeps an uploaded file and gives its path from the site root; names differ between servers. */
    public String saveFile(byte[] bytes) {
        String name = java.util.UUID.randomUUID() + ".jpg";
        files.put(name, bytes);
        return "files/" + name;
    }

    public String img(String name) {
        return server.img(name);
    }

    /** One page of the items, in the paging shape the parsers read. */
    public JSONObject page(JSONArray items, int page, int perPage) throws Exception {
        JSONArray slice = new JSONArray();
        for (int i = (page - 1) * perPage; i < Math.min(items.length(), page * perPage); i++) {
            slice.put(items.get(i));
        }
        return new JSONObject().put("total", items.length()).put("current_page", page)
                .put("per_page", perPage).put("last_page", Math.max(1, (items.length() + perPage - 1) / perPage))
                .put("data", slice);
    }

    /**
     * The flash-sale slots from the running one on, each {start ms, end ms, slot}: seed
     * limit_buy.hours are the daily start hours (ascending); a slot lasts until the next starts.
     */
    public List<long[]> limitSlots(int count) {
        JSONObject limit = data.optJSONObject("limit_buy");
        JSONArray hours = limit == null ? null : limit.optJSONArray("hours");
        List<long[]> all = new ArrayList<>(), slots = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        for (int d = -1; hours != null && d <= 2; d++) {
            for (int k = 0; k < hours.length(); k++) {
                all.add(new long[]{day.getTimeInMillis() + d * 86400000L + hours.optInt(k) * 3600000L, 0, k});
            }
        }
        long now = System.currentTimeMillis();
        for (int j = 0; j + 1 < all.size() && slots.size() < count; j++) {
            all.get(j)[1] = all.get(j + 1)[0];
            if (all.get(j)[1] > now) {
                slots.add(all.get(j));
            }
        }
        return slots;
    }

    /** The flash-sale item of the running slot for the sku, with stock left, or null. */
    public JSONObject limitItem(String skuId) {
        List<long[]> slots = limitSlots(1);
        JSONArray items = data.optJSONObject("limit_buy") == null ? null : data.optJSONObject("limit_buy").optJSONArray("items");
        for (int i = 0; items != null && !slots.isEmpty() && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item.optInt("slot") == slots.get(0)[2] && item.optString("sku_id").equals(skuId)
                    && item.optInt("sum_count") > item.optInt("sold")) {
                return item;
            }
        }
        return null;
    }

    /** A sku's unit price now: the running flash-sale price, else its own price. */
    public double price(JSONObject sku) {
        JSONObject limit = limitItem(sku.optString("id"));
        return limit != null ? limit.optDouble("price") : sku.optDouble("price");
    }
}
