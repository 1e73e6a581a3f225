// Part of the stand-in API server (see ApiServer): login, register, passwords, profile, messages and applications.
package apiserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static apiserver.ApiServer.fail;
import static apiserver.ApiServer.ok;
import static apiserver.OrderApi.login;
import static apiserver.ShopApi.all;

final class AccountApi {

    static void register(ApiServer s) {
        Store st = s.store;
        s.page("login/agreement", r -> ApiServer.article("用户服务协议", st.list("agreement")));
        s.on("login/get_code", r -> {
            String mobile = r.str("mobile"), type = r.str("type");
            boolean known = st.find("users", "mobile", mobile) != null;
            if (!mobile.matches("1\\d{10}")) {
                return fail("请输入正确的手机号");
            }
            if (known && (type.equals("reg") || type.equals("newmob") || type.equals("bind"))) {
                return fail(type.equals("reg") ? "该手机号已注册" : "该手机号已绑定其他账号");
            }
            if (!known && (type.equals("find") || type.equals("mob"))) {
                return fail("该手机号未注册");
            }
            st.issueCode(mobile);
            return ok("验证码已发送", null);
        });
        s.on("login/register", r -> {
            String mobile = r.str("mobile"), invite = r.str("invite_code").trim();
            if (!mobile.matches("1\\d{10}")) {
                return fail("请输入正确的手机号");
            }
            if (st.find("users", "mobile", mobile) != null) {
                return fail("该手机号已注册");
            }
            if (r.str("password").length() < 6) {
                return fail("密码不能少于6位");
            }
            if (!invite.isEmpty() && st.find("users", "invite_code", invite) == null) {
                return fail("邀请码不存在");
            }
            if (!st.takeCode(mobile, r.str("code"))) {
                return fail("验证码不正确");
            }
            JSONObject u = newUser(st, mobile, r.str("username").trim()).put("password", r.str("password")).put("parent_code", invite);
            return ok("注册成功", new JSONObject().put("id", u.optString("id")));
        });
        s.on("login/login", r -> {
            JSONObject u = st.find("users", "mobile", r.str("mobile"));
            if (u == null || r.str("mobile").isEmpty()) {
                return fail("该手机号未注册");
            }
            return u.optString("password").equals(r.str("password"))
                    ? ok("登录成功", new JSONObject().put("user_id", u.optString("id"))) : fail("密码错误");
        });
        s.on("login/weixin_login", r -> {
            if (r.str("openid").isEmpty()) {
                return fail("微信授权失败");
            }
            JSONObject u = st.find("users", "openid", r.str("openid"));
            if (u == null) {
                u = newUser(st, "", "微信用户").put("openid", r.str("openid"));
                u.put("picurl", r.str("picurl").isEmpty() ? "avatar" : r.str("picurl"));
            }
            return ok("登录成功", new JSONObject().put("user_id", u.optString("id")).put("phone", u.optString("mobile").isEmpty() ? "1" : "0"));
        });
        s.on("login/bind_mobile", r -> {
            JSONObject u = r.user(), other = st.find("users", "mobile", r.str("mobile"));
            if (u == null) {
                return fail("请先登录");
            }
            if (other != null && other != u) {
                return fail("该手机号已绑定其他账号");
            }
            if (!st.takeCode(r.str("mobile"), r.str("code"))) {
                return fail("验证码不正确");
            }
            u.put("mobile", r.str("mobile"));
            return ok("绑定成功", null);
        });
        s.on("login/reset_pwd", login((r, u) -> {
            if (!u.optString("password").equals(r.str("old_pwd"))) {
                return fail("原密码不正确");
            }
            if (r.str("new_pwd").length() < 6) {
                return fail("密码不能少于6位");
            }
            u.put("password", r.str("new_pwd"));
            return ok("密码修改成功", null);
        }));
        s.on("login/change_pwd", r -> {
            JSONObject u = st.find("users", "mobile", r.str("mobile"));
            if (u == null || r.str("mobile").isEmpty()) {
                return fail("该手机号未注册");
            }
            if (r.str("password").length() < 6) {
                return fail("密码不能少于6位");
            }
            if (!st.takeCode(r.str("mobile"), r.str("code"))) {
                return fail("验证码不正确");
            }
            u.put("password", r.str("password"));
            return ok("密码重置成功", null);
        });
        s.on("login/change_mobile", r -> {
            JSONObject u = r.user();
            String old = r.str("old_mobile"), mobile = r.str("new_mobile");
            if (u == null) {
                return fail("请先登录");
            }
            if (!u.optString("mobile").equals(old)) {
                return fail("已绑定的手机号不正确");
            }
            if (!mobile.matches("1\\d{10}") || st.find("users", "mobile", mobile) != null) {
                return fail("新手机号不可用");
            }
            if (!st.takeCode(old, r.str("mob")) || !st.takeCode(mobile, r.str("newmob"))) {
                return fail("验证码不正确");
            }
            u.put("mobile", mobile);
            return ok("手机号修改成功", null);
        });
        s.on("mine/index", login((r, u) -> {
            JSONArray purcase = new JSONArray();
            for (String id : ShopApi.bought(st, u).keySet()) {
                if (purcase.length() < 4) {
                    purcase.put(ShopApi.productJson(st, st.find("products", id)));
                }
            }
            int[] count = new int[7];
            for (JSONObject o : all(st, "orders")) {
                if (o.optString("user_id").equals(u.optString("id")) && o.optInt("status") >= 0 && o.optInt("status") < 7) {
                    count[o.optInt("status")]++;
                }
            }
            JSONObject service = st.data.optJSONObject("service");
            JSONObject info = new JSONObject().put("username", u.optString("username")).put("invite_code", u.optString("parent_code"))
                    .put("picurl", s.url(st.img(u.optString("picurl")))).put("invite_code_info", u.optString("invite_code"))
                    .put("real_name", u.optString("verify_state", "0")).put("integral", u.optString("integral"));
            return ok("获取成功", new JSONObject().put("user_info", info).put("purcase", purcase).put("tel", service.optString("tel"))
                    .put("service_time", service.optString("time")).put("state", supplierState(u)))
                    .put("count", new JSONObject().put("dai_pay", String.valueOf(count[0]))
                            .put("dai_shou", String.valueOf(count[1] + count[2])).put("dai_ping", String.valueOf(count[3]))
                            .put("tuihuan", String.valueOf(count[5])));
        }));
        s.on("mine/change_avatar", r -> {
            byte[] pic = r.files.get("picurl");
            if (r.user() == null) {
                return fail("请先登录");
            }
            if (pic == null || pic.length == 0) {
                return fail("请选择头像");
            }
            r.user().put("picurl", st.saveFile(pic));
            return ok("头像修改成功", r.user().optString("picurl"));
        });
        s.on("mine/change_code", r -> {
            JSONObject u = r.user(), inviter = st.find("users", "invite_code", r.str("code").trim());
            if (u == null) {
                return fail("请先登录");
            }
            if (!u.optString("parent_code").isEmpty()) {
                return fail("已绑定过邀请码");
            }
            if (inviter == null || inviter == u || inviter.optString("parent_code").equals(u.optString("invite_code"))) {
                return fail(inviter == null ? "邀请码不存在" : "不能绑定该邀请码");
            }
            u.put("parent_code", inviter.optString("invite_code"));
            return ok("绑定成功", null);
        });
        s.on("mine/change_username", login((r, u) -> {
            if (r.str("username").trim().isEmpty()) {
                return fail("请输入昵称");
            }
            r.user().put("username", r.str("username").trim());
            return ok("昵称修改成功", null);
        }));
        s.on("mine/verified", login((r, u) -> {
            if (!u.optString("verify_state", "0").equals("0")) {
                return fail(u.optString("verify_state").equals("1") ? "您已完成实名认证" : "实名认证审核中");
            }
            if (r.str("name").trim().isEmpty() || !r.str("code_number").matches("\\d{17}[\\dXx]") || r.str("bank_number").length() < 12) {
                return fail("请填写正确的认证信息");
            }
            u.put("real_name", r.str("name").trim()).put("id_number", r.str("code_number")).put("bank_number", r.str("bank_number"))
                    .put("verify_state", "2");
            return ok("提交成功，请等待审核", null);
        }));
        s.on("mine/user_type", r -> r.user() == null ? fail("请先登录")
                : ok("获取成功", null).put("user_type", r.user().optString("user_type", "0")));
        s.on("mine/message", login((r, u) -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject m : messages(st, r.user())) {
                // the detail page the app opens in its web view
                String page = "<h3>" + m.optString("title") + "</h3><p>" + m.optString("content") + "</p>";
                list.add(0, new JSONObject().put("id", m.optString("id")).put("title", m.optString("title"))
                        .put("content", m.optString("content")).put("create_time", m.optLong("create_time"))
                        .put("state", m.optInt("read") == 1 ? "2" : "1").put("url", "data:text/html;charset=utf-8," + URLEncoder.encode(page, "UTF-8").replace("+", "%20")));
            }
            return ok("获取成功", st.page(new JSONArray(list), r.page(), 10));
        }));
        s.on("mine/message_read", r -> {
            JSONObject m = st.find("messages", r.str("message_id"));
            if (m == null) {
                return fail("消息不存在");
            }
            m.put("read", 1);
            return ok("已读", null);
        });
        s.on("mine/my_message", r -> {
            JSONObject m = st.find("messages", r.str("message_id"));
            return m == null ? fail("消息不存在")
                    : ok("获取成功", new JSONObject().put("title", m.optString("title")).put("content", m.optString("content")));
        });
        s.on("mine/unread_message", r -> {
            boolean unread = false;
            for (JSONObject m : messages(st, r.user())) {
                unread |= m.optInt("read") == 0;
            }
            return ok("获取成功", new JSONObject().put("is_read", unread ? "1" : "0"));
        });
        s.on("mine/feedback", r -> ok("获取成功", st.list("feedback_types")));
        s.on("mine/submit_feedback", login((r, u) -> {
            if (st.find("feedback_types", r.str("type_id")) == null) {
                return fail("请选择问题类型");
            }
            if (r.str("content").trim().isEmpty()) {
                return fail("请填写反馈内容");
            }
            st.list("feedbacks").put(new JSONObject().put("id", st.newId()).put("user_id", r.user().optString("id"))
                    .put("type_id", r.str("type_id")).put("content", r.str("content")).put("create_time", now()));
            return ok("感谢您的反馈", null);
        }));
        s.on("mine/city_user", login((r, u) -> {
            if (!u.optString("user_type", "0").equals("0")) {
                return fail("您已提交过申请");
            }
            if (r.str("name").trim().isEmpty() || !r.str("tel").matches("1\\d{10}") || r.str("address").trim().isEmpty()) {
                return fail("请填写完整的申请信息");
            }
            st.list("partners").put(new JSONObject().put("id", st.newId()).put("user_id", u.optString("id")).put("name", r.str("name"))
                    .put("tel", r.str("tel")).put("address", r.str("address")).put("create_time", now()));
            u.put("user_type", "4");
            return ok("申请已提交，请等待审核", null);
        }));
        s.on("wholesale/add", login((r, u) -> {
            for (String key : new String[]{"merchant", "user_name", "user_phone", "area"}) {
                if (r.str(key).trim().isEmpty()) {
                    return fail("请填写完整的批发信息");
                }
            }
            JSONObject w = new JSONObject().put("id", st.newId()).put("create_time", now());
            for (String key : new String[]{"user_id", "merchant", "user_name", "user_phone", "area", "remarks"}) {
                w.put(key, r.str(key));
            }
            st.list("wholesales").put(w);
            return ok("提交成功，我们会尽快与您联系", null);
        }));
        s.on("supplier/category", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject c : all(st, "categories")) {
                if (c.optString("parent_id").equals("0")) {
                    list.put(new JSONObject().put("id", c.optString("id")).put("title", c.optString("title")));
                }
            }
            return ok("获取成功", list);
        });
        s.on("supplier/create", r -> {
            JSONObject u = r.user();
            List<String> ids = new ArrayList<>();
            for (Matcher m = Pattern.compile("\\d+").matcher(r.str("category")); m.find(); ) {
                if (st.find("categories", m.group()) != null) {
                    ids.add(m.group());
                }
            }
            if (u == null) {
                return fail("请先登录");
            }
            if (!u.optString("user_type", "0").equals("0")) {
                return fail("您已提交过申请");
            }
            if (r.str("company").trim().isEmpty() || r.str("name").trim().isEmpty() || !r.str("mobile").matches("1\\d{10}") || ids.isEmpty()) {
                return fail("请填写完整的供货商信息");
            }
            byte[] pic = r.files.get("picurl");
            JSONObject sup = new JSONObject().put("id", st.newId()).put("state", "1").put("category", String.join(",", ids))
                    .put("picurl", pic == null ? "" : st.saveFile(pic));
            for (String key : new String[]{"user_id", "company", "name", "phone", "mobile", "content"}) {
                sup.put(key, r.str(key));
            }
            st.list("suppliers").put(sup);
            u.put("user_type", "3");
            return ok("申请已提交，请等待审核", null);
        });
        s.on("supplier/info", r -> {
            JSONObject u = r.user(), sup = r.user() == null ? null : st.find("suppliers", "user_id", u.optString("id"));
            if (sup == null || !"1".equals(u.optString("user_type"))) {
                return fail("您还不是供货商");
            }
            List<JSONObject> rows = new ArrayList<>();
            String cats = "," + sup.optString("category") + ",";
            for (JSONObject o : all(st, "orders")) {
                for (JSONObject item : o.optInt("status") >= 1 && o.optInt("status") <= 5 ? all(o.optJSONArray("items")) : new ArrayList<JSONObject>()) {
                    JSONObject p = st.find("products", item.optString("product_id"));
                    if (p != null && cats.contains("," + p.optString("first_category") + ",")) {
                        rows.add(0, new JSONObject().put("title", p.optString("title")).put("create_time", o.optString("create_time"))
                                .put("order_code", o.optString("order_code")).put("price", item.optDouble("price"))
                                .put("number", item.optString("number")).put("total_price", item.optDouble("price") * item.optInt("number")));
                    }
                }
            }
            return ok("获取成功", st.page(new JSONArray(rows), r.page(), 10));
        });
        s.on("app_version/index", r -> {
            JSONObject v = st.data.optJSONObject("version");
            long time = new SimpleDateFormat("yyyy-MM-dd").parse(v.optString("update_time")).getTime() / 1000;
            return ok("获取成功", new JSONObject().put("title", v.optString("title") + " " + v.optString("version"))
                    .put("code", v.optInt("version_code")).put("content", v.optString("content")).put("update_time", time));
        });
        s.on("share/index", r -> {
            JSONObject share = st.data.optJSONObject("share").optJSONObject(r.str("type"));
            return share == null ? fail("暂无分享内容") : ok("获取成功", share);
        });
        s.on("homepage/startup", r -> {
            JSONObject start = st.data.optJSONObject("startup");
            return ok("获取成功", new JSONObject().put("title", start.optString("title")).put("picurl", st.img(start.optString("picurl"))));
        });
    }

    /** The supplier state that mine/index and the home big-brand cell read: 0 none, 1 in review, 2 supplier. */
    static String supplierState(JSONObject u) {
        String type = u == null ? "0" : u.optString("user_type", "0");
        return type.equals("1") ? "2" : type.equals("3") ? "1" : "0";
    }

    /** A new user with an invite code of its own and a welcome message. */
    private static JSONObject newUser(Store st, String mobile, String username) throws Exception {
        String id = st.newId();
        JSONObject u = new JSONObject().put("id", id).put("mobile", mobile).put("password", "")
                .put("username", username.isEmpty() ? "用户" + (mobile.length() > 4 ? mobile.substring(mobile.length() - 4) : id) : username)
                .put("picurl", "avatar").put("invite_code", "YFC" + id).put("parent_code", "").put("real_name", "").put("id_number", "")
                .put("balance", 0.0).put("commission", 0.0).put("integral", 0).put("user_type", "0").put("openid", "").put("verify_state", "0");
        st.list("users").put(u);
        st.list("messages").put(new JSONObject().put("id", st.newId()).put("user_id", id).put("title", "欢迎加入云辅材")
                .put("content", "建材辅料一站购齐，满" + st.data.optJSONObject("free_postage").optInt("price") + "元免运费。")
                .put("create_time", System.currentTimeMillis() / 1000).put("read", 0));
        return u;
    }

    private static List<JSONObject> messages(Store st, JSONObject u) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject m : all(st, "messages")) {
            if (u != null && m.optString("user_id").equals(u.optString("id"))) {
                list.add(m);
            }
        }
        return list;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }
}
