/*
 * Walks the message, settings, partner, supplier, wholesale, mobile-binding and product-list
 * screens through their taps and forms, checking what is shown, the toasts, and what the server's
 * store records. Screens are reached by clicking views and following the activity each click
 * starts, so most tests build on main(), settings() or loginAsSeedUser(). click() only runs the
 * main looper, so it is used where the step ends on the device, for example a form check that
 * fails before any request; steps that send a request use tap. row() idles before looking up a
 * holder, so list rows are read only after pending updates. Shared state between steps is the
 * server store, BaseApplication.preferences, system properties and the latest dialog.
 */
package com.belrivel.materialcloud;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.sdk.android.push.CloudPushService;
import com.belrivel.alipushmanager.AliPushUtil;
import com.belrivel.materialcloud.activity.AboutActivity;
import com.belrivel.materialcloud.activity.AccountSafeActivity;
import com.belrivel.materialcloud.activity.AlertsActivity;
import com.belrivel.materialcloud.activity.BindMobileActivity;
import com.belrivel.materialcloud.activity.EditBindMobileActivity;
import com.belrivel.materialcloud.activity.EditPasswordActivity;
import com.belrivel.materialcloud.activity.LoginActivity;
import com.belrivel.materialcloud.activity.MainActivity;
import com.belrivel.materialcloud.activity.MessageCenterActivity;
import com.belrivel.materialcloud.activity.MessageDescActivity;
import com.belrivel.materialcloud.activity.MyWebActivity;
import com.belrivel.materialcloud.activity.PartnerActivity;
import com.belrivel.materialcloud.activity.ProblemFeedbackActivity;
import com.belrivel.materialcloud.activity.ProductDetailsActivity;
import com.belrivel.materialcloud.activity.RegisterActivity;
import com.belrivel.materialcloud.activity.SetActivity;
import com.belrivel.materialcloud.activity.SmartMaterialActivity;
import com.belrivel.materialcloud.activity.SupplierChangeActivity;
import com.belrivel.materialcloud.activity.SupplierDataActivity;
import com.belrivel.materialcloud.activity.WholesaleActivity;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.fragments.ClassilyFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages, settings and the business-role jobs (JOBS.md 82-98). */
public class MessageSettingsJobsTest extends AppTest {

    @Test
    public void job82_readMyMessages() throws Exception {
        // Logged out here; the login the icon opens is completed by logIn.
        MainActivity main = main();
        // logged out: the home message icon goes to login, which then opens the message centre
        click(main.findViewById(R.id.home_msg_iv));
        LoginActivity login = logIn(main);
        // After the login finishes, the login screen starts the message centre.
        MessageCenterActivity center = follow(login, MessageCenterActivity.class);
        RecyclerView rv = center.findViewById(R.id.message_center_rv);
        // Waits for the welcome message, which shows that the list has loaded.
        idleUntil(() -> texts(rv).contains("欢迎使用云辅材"));
        List<String> shown = texts(rv);
        // The >= 0 check is needed because indexOf returns -1 for a missing title, and -1 would
        // pass the ordering comparison.
        assertTrue(shown.toString(), shown.indexOf("开工季活动开始了") >= 0 && shown.indexOf("开工季活动开始了") < shown.indexOf("欢迎使用云辅材"));

        tap(row(rv, 0));
        MyWebActivity web = follow(center, MyWebActivity.class);
        assertEquals("消息详情", ((TextView) web.findViewById(R.id.base_title_tv)).getText().toString());
        // The URL is decoded because the message's title and content are carried in it.
        String page = Uri.decode(shadowOf((WebView) web.findViewById(R.id.my_web_wv)).getLastLoadedUrl());
        assertTrue(page, page.contains("开工季活动开始了") && page.contains("水电材料限时特价"));
        assertEquals(1, server.store.find("messages", "2").optInt("read"));
        // The read-state icon is selected only after the list has been refreshed, so this check
        // waits for it.
        assertTrue(idleUntil(() -> row(rv, 0).findViewById(R.id.item_message_center_readstate_iv).isSelected()));
    }

    @Test
    public void job82_readingAMessageOnTheSecondPage() throws Exception {
        // Adds ten read messages, ids 3 to 12, whose create_time grows with i; newest first, rows
        // 0 to 9 show 通知12 down to 通知3, which puts message 2 at row 10, on the second page.
        for (int i = 3; i <= 12; i++) {
            server.store.list("messages").put(new JSONObject().put("id", String.valueOf(i)).put("user_id", "1")
                    .put("title", "通知" + i).put("content", "内容" + i).put("create_time", 1765756800 + i).put("read", 1));
        }
        loginAsSeedUser();
        MessageCenterActivity center = open(MessageCenterActivity.class);
        RecyclerView rv = center.findViewById(R.id.message_center_rv);
        // The first scroll shows the footer and starts the second page; once that page has
        // settled, the second scroll brings row 10 into the layout.
        rv.scrollToPosition(10);   // the footer loads the second page
        // Lets the main looper run the work the scroll posted.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        settle();
        rv.scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        assertEquals("开工季活动开始了", ((TextView) row(rv, 10).findViewById(R.id.item_message_center_title_tv)).getText().toString());
        tap(row(rv, 10));
        // Tapping a second-page row marks message 2 read on the server.
        assertEquals(1, server.store.find("messages", "2").optInt("read"));
        settle();
        rv.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        // Row 0 still holds 通知12, so the first page is kept after a second-page row is read.
        assertEquals("通知12", ((TextView) row(rv, 0).findViewById(R.id.item_message_center_title_tv)).getText().toString());
    }

    @Test
    public void job83_unreadMessageDot() throws Exception {
        loginAsSeedUser();
        // Built with a controller rather than open() so the test can pause and resume the screen
        // later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // A selected icon means the seed user has an unread message.
        assertTrue(idleUntil(() -> main.findViewById(R.id.home_msg_iv).isSelected()));
        tap(main, R.id.navigation_classily);
        // The fragment's view is searched directly because main.findViewById would return the
        // first home_msg_iv in the hierarchy.
        assertTrue(idleUntil(() -> fragment(main, ClassilyFragment.class).findViewById(R.id.home_msg_iv).isSelected()));
        myTab(main);
        assertTrue(idleUntil(() -> main.findViewById(R.id.my_message_iv).isSelected()));

        // reading the unread message clears the dot when the user comes back
        click(main.findViewById(R.id.my_message_iv));
        MessageCenterActivity center = follow(main, MessageCenterActivity.class);
        tap(row(center.findViewById(R.id.message_center_rv), 0));
        // Pausing and resuming brings MainActivity back to the front, where the dot is checked
        // again after reading.
        controller.pause().resume();
        assertTrue(idleUntil(() -> !main.findViewById(R.id.my_message_iv).isSelected()));
        assertTrue(idleUntil(() -> !fragment(main, ClassilyFragment.class).findViewById(R.id.home_msg_iv).isSelected()));
    }

    @Test
    public void job84_nativeMessageDetail() {
        loginAsSeedUser();
        // Opens the native detail screen for message 2 from the seed data.
        MessageDescActivity desc = open(MessageDescActivity.class, intent(MessageDescActivity.class).putExtra("message_id", "2"));
        TextView title = desc.findViewById(R.id.message_desc_title_tv);
        idleUntil(() -> title.getText().length() > 0);
        assertEquals("开工季活动开始了", title.getText().toString());
        assertEquals("水电材料限时特价，快去看看吧。", ((TextView) desc.findViewById(R.id.message_desc_content_tv)).getText().toString());
    }

    @Test
    public void job85_pushServiceAndAlias() throws Exception {
        // the push stand-in keeps its aliases for the whole test run
        AliPushUtil.unBindAlias("1");
        MainActivity main = main();
        // The push service is started as the app starts.
        assertNotNull(startedService("org.android.agoo.message.MessageService"));

        // register: the new account's id becomes the alias
        click(main.findViewById(R.id.navigation_my));
        LoginActivity login = follow(main, LoginActivity.class);
        click(login.findViewById(R.id.login_register_tv));
        RegisterActivity register = follow(login, RegisterActivity.class);
        ((TextView) register.findViewById(R.id.register_phone_et)).setText("13700000000");
        ((TextView) register.findViewById(R.id.register_password_et)).setText("654321");
        // Asks the server for a code, which the store keeps by phone number and the next line
        // reads back.
        tap(register, R.id.register_validation_tv);
        ((TextView) register.findViewById(R.id.register_validation_et)).setText(server.store.smsCodes.get("13700000000"));
        tap(register, R.id.register_action_tv);
        assertTrue(idleUntil(register::isFinishing));
        // The new account's id is read from the store by mobile, because it is assigned there.
        String id = server.store.find("users", "mobile", "13700000000").optString("id");
        assertTrue(CloudPushService.getInstance().getAliases().contains(id));

        // log out: the alias goes; log in: the account's alias is bound
        click(main.findViewById(R.id.my_set_iv));
        SetActivity set = follow(main, SetActivity.class);
        click(set.findViewById(R.id.exit_btn));
        // The exit button opens a confirm dialog, and only its confirm logs the user out.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tip_confirm_tv));
        assertFalse(CloudPushService.getInstance().getAliases().contains(id));
        click(main.findViewById(R.id.navigation_my));
        logIn(main);
        assertTrue(CloudPushService.getInstance().getAliases().contains("1"));
    }

    @Test
    public void job86_newMessageAlerts() {
        SetActivity set = settings();
        // Row 1 of the settings list opens the alert settings.
        click(row(set.findViewById(R.id.set_rv), 1));
        AlertsActivity alerts = follow(set, AlertsActivity.class);
        RecyclerView rv = alerts.findViewById(R.id.alert_rv);
        assertTrue(texts(rv).containsAll(Arrays.asList("新消息提醒", "铃声", "震动")));
        // Row 3 is the bell toggle and row 4 the shake toggle; row 1 is the switch for all alerts.
        click(toggle(rv, 3));
        assertFalse(BaseApplication.preferences.readBell());
        assertFalse(toggle(rv, 3).isSelected());
        click(toggle(rv, 4));
        assertFalse(BaseApplication.preferences.readShake());
        // bell and shake both off turn the alerts off
        assertFalse(BaseApplication.preferences.readNotification());
        assertFalse(toggle(rv, 1).isSelected());
        // Turning the master switch back on turns all three settings on again, and the shake
        // toggle shows selected.
        click(toggle(rv, 1));
        assertTrue(BaseApplication.preferences.readNotification() && BaseApplication.preferences.readBell() && BaseApplication.preferences.readShake());
        assertTrue(toggle(rv, 4).isSelected());
    }

    @Test
    public void job87_openSettings() {
        loginAsSeedUser();
        MainActivity main = main();
        myTab(main);
        click(main.findViewById(R.id.my_set_iv));
        SetActivity set = follow(main, SetActivity.class);
        assertTrue(texts(set.findViewById(R.id.set_rv)).containsAll(Arrays.asList("账户安全", "新消息通知", "清除缓存", "问题反馈", "关于")));
    }

    @Test
    public void job88_clearCache() throws Exception {
        // Writes 3 × 1024 = 3072 bytes to the cache directory, which the settings row shows as
        // 3.00KB.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img.cache");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3 * 1024]);
        }
        SetActivity set = settings();
        RecyclerView rv = set.findViewById(R.id.set_rv);
        assertEquals("3.00KB", ((TextView) row(rv, 2).findViewById(R.id.item_setting_cache_tv)).getText().toString());
        click(row(rv, 2));
        // The cache row's click opens a confirm dialog, which is the latest dialog.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(texts(tip.getWindow().getDecorView()).contains("确认清除缓存？"));
        click(tip.findViewById(R.id.tip_confirm_tv));
        // After confirming, the file is deleted and the row reads 0KB.
        assertFalse(cached.exists());
        assertEquals("0KB", ((TextView) row(rv, 2).findViewById(R.id.item_setting_cache_tv)).getText().toString());
    }

    @Test
    public void job89_accountSafetyMenu() {
        SetActivity set = settings();
        click(row(set.findViewById(R.id.set_rv), 0));
        AccountSafeActivity safe = follow(set, AccountSafeActivity.class);
        click(safe.findViewById(R.id.account_safe_bindmobile_fl));
        // getNextStartedActivity takes the intent off the queue, so the second call below sees the
        // next click's intent.
        assertEquals(EditBindMobileActivity.class.getName(), shadowOf(safe).getNextStartedActivity().getComponent().getClassName());
        click(safe.findViewById(R.id.account_safe_editpassword_fl));
        assertEquals(EditPasswordActivity.class.getName(), shadowOf(safe).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void job90_sendFeedback() {
        ProblemFeedbackActivity feedback = feedback();
        RecyclerView rv = feedback.findViewById(R.id.feedback_type_rv);
        idleUntil(() -> rv.getAdapter().getItemCount() == 4);
        assertEquals(Arrays.asList("功能异常", "商品问题", "配送问题", "其他建议"), texts(rv));
        // Picks the third type, which is sent as type_id 3.
        click(row(rv, 2));
        ((TextView) feedback.findViewById(R.id.feedback_content_et)).setText("送货太慢了");
        // tap rather than click, because submitting sends a request.
        tap(feedback.findViewById(R.id.base_toolbar_right_tv));
        assertTrue(idleUntil(feedback::isFinishing));
        assertEquals("感谢您的反馈", lastToast());
        JSONObject sent = server.store.list("feedbacks").optJSONObject(0);
        assertEquals("3", sent.optString("type_id"));
        assertEquals("送货太慢了", sent.optString("content"));
        assertEquals("1", sent.optString("user_id"));
    }

    @Test
    public void job90_feedbackChecks() {
        ProblemFeedbackActivity feedback = feedback();
        View submit = feedback.findViewById(R.id.base_toolbar_right_tv);
        ((TextView) feedback.findViewById(R.id.feedback_content_et)).setText("送货太慢了");
        // click is enough here, because each check fails before anything is sent.
        click(submit);
        assertEquals("请选择意见类型", lastToast());
        click(row(feedback.findViewById(R.id.feedback_type_rv), 0));
        ((TextView) feedback.findViewById(R.id.feedback_content_et)).setText("   ");
        click(submit);
        assertEquals("请填写意见", lastToast());
        // Neither failed submit reached the server.
        assertEquals(0, server.store.list("feedbacks").length());
    }

    @Test
    public void job91_aboutAndUpdates() throws Exception {
        SetActivity set = settings();
        click(row(set.findViewById(R.id.set_rv), 4));
        AboutActivity about = follow(set, AboutActivity.class);
        assertEquals("版本号:1.0.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        tap(about, R.id.about_updata_fl);
        assertTrue(idleUntil(() -> "当前版本已是最新版本".equals(lastToast())));

        // Raising the server's version to 1.1.0 with version code 2 makes the next check find a
        // newer release.
        server.store.data.getJSONObject("version").put("version", "1.1.0").put("version_code", 2).put("content", "修复已知问题");
        tap(about, R.id.about_updata_fl);
        // The update dialog appears once the version request returns.
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(texts(update.getWindow().getDecorView()).containsAll(Arrays.asList("云辅材 1.1.0", "修复已知问题")));
        click(update.findViewById(R.id.update_confirm_tv));
        assertEquals("下载中，在通知栏可查看下载进度", lastToast());
    }

    @Test
    public void job92_callCustomerService() {
        loginAsSeedUser();
        MainActivity main = main();
        myTab(main);
        assertEquals("400-800-1234", ((TextView) main.findViewById(R.id.my_service_tel_tv)).getText().toString());
        click(main.findViewById(R.id.my_tel_fl));
        Intent dial = shadowOf(main).getNextStartedActivity();
        // ACTION_DIAL opens the dialler with the number filled in.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
    }

    @Test
    public void job93_applyAsCityPartner() throws Exception {
        // logged out, in a city without service: the partner image asks to log in first
        MainActivity main = unservedCity();
        // Logged out, the first click opens login, which logIn completes.
        click(main.findViewById(R.id.iv_partner));
        logIn(main);
        // Once logged in, the same image opens the partner form.
        click(main.findViewById(R.id.iv_partner));
        PartnerActivity partner = follow(main, PartnerActivity.class);
        ((TextView) partner.findViewById(R.id.et_name)).setText("李四");
        ((TextView) partner.findViewById(R.id.au_phone_number)).setText("13711112222");
        // The province field opens the city picker dialog.
        tap(partner, R.id.tv_province);
        pickCity(partner, "广州市");
        assertEquals("广州市", ((TextView) partner.findViewById(R.id.tv_province)).getText().toString());
        tap(partner, R.id.rl_ok);
        assertTrue(idleUntil(partner::isFinishing));
        assertEquals("申请已提交，请等待审核", lastToast());
        JSONObject sent = server.store.list("partners").getJSONObject(0);
        assertEquals("1", sent.optString("user_id"));
        // The three fields are joined so that one assertion checks them all.
        assertEquals("李四 13711112222 广州市", sent.optString("name") + " " + sent.optString("tel") + " " + sent.optString("address"));
        // After a partner application, user 1's user_type becomes 4; the supplier test below sees
        // 3.
        assertEquals("4", server.store.user("1").optString("user_type"));
    }

    @Test
    public void job93_partnerFormChecks() {
        loginAsSeedUser();
        PartnerActivity partner = open(PartnerActivity.class);
        // On an empty form, the name is checked first, then the phone, then the province.
        click(partner.findViewById(R.id.rl_ok));
        assertEquals("请输入姓名", lastToast());
        ((TextView) partner.findViewById(R.id.et_name)).setText("李四");
        ((TextView) partner.findViewById(R.id.au_phone_number)).setText("1371111");
        click(partner.findViewById(R.id.rl_ok));
        assertEquals("请输入正确的手机号", lastToast());
        ((TextView) partner.findViewById(R.id.au_phone_number)).setText("13711112222");
        click(partner.findViewById(R.id.rl_ok));
        assertEquals("请选择省份", lastToast());
        assertEquals(0, server.store.list("partners").length());
    }

    @Test
    public void job94_applyAsSupplier() throws Exception {
        loginAsSeedUser();
        MainActivity main = main();
        myTab(main);
        // For user 1, who is not a supplier, row 4 opens the supplier application; for user 2 the
        // same row opens the supplier data (job95).
        click(row(main.findViewById(R.id.my_function_rv), 4));
        SupplierChangeActivity apply = follow(main, SupplierChangeActivity.class);
        fillSupplier(apply, "13711112222");
        tap(apply, R.id.supplier_submit_tv);
        assertTrue(idleUntil(apply::isFinishing));
        assertEquals("提交成功，等待审核", lastToast());
        JSONObject sent = server.store.find("suppliers", "user_id", "1");
        // Category 2,4 comes from rows 1 and 3 picked in fillSupplier, so each id here is the row
        // position plus one.
        assertEquals("云辅建材商行 李四 13711112222 2,4 防水涂料批发", sent.optString("company") + " " + sent.optString("name") + " "
                + sent.optString("mobile") + " " + sent.optString("category") + " " + sent.optString("content"));
        // The uploaded licence is stored on the server under files/.
        assertTrue(sent.optString("picurl").startsWith("files/"));
        assertEquals("3", server.store.user("1").optString("user_type"));
    }

    @Test
    public void job94_supplierFormChecks() throws Exception {
        loginAsSeedUser();
        SupplierChangeActivity apply = open(SupplierChangeActivity.class);
        // An empty form is refused on the company name before anything is sent.
        click(apply.findViewById(R.id.supplier_submit_tv));
        assertEquals("请输入公司名称", lastToast());
        ((TextView) apply.findViewById(R.id.supplier_company_name_et)).setText("云辅建材商行");
        ((TextView) apply.findViewById(R.id.supplier_person_name_et)).setText("李四");
        ((TextView) apply.findViewById(R.id.supplier_person_mobile_et)).setText("13711112222");
        ((TextView) apply.findViewById(R.id.supplier_merchant_tv)).setText("电工");
        ((TextView) apply.findViewById(R.id.supplier_detail_et)).setText("防水涂料批发");
        click(apply.findViewById(R.id.supplier_submit_tv));
        // With every text field set but no licence picked, the licence is the next check.
        assertEquals("请选择上传的营业执照", lastToast());
        // the server refuses a bad mobile, and the screen shows why
        fillSupplier(apply, "1371111");
        tap(apply, R.id.supplier_submit_tv);
        assertTrue(idleUntil(() -> "请填写完整的供货商信息".equals(lastToast())));
        assertFalse(apply.isFinishing());
        // A refused application leaves user_type at 0 and the screen open.
        assertEquals("0", server.store.user("1").optString("user_type"));
    }

    @Test
    public void job94_storageRefusedForGoodIsNotAskedAgain() {
        loginAsSeedUser();
        SupplierChangeActivity apply = open(SupplierChangeActivity.class);
        // The screen asks for permissions as it opens; this is that request.
        ShadowActivity.PermissionsRequest asked = shadowOf(apply).getLastRequestedPermission();
        int[] refused = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        for (String permission : asked.requestedPermissions) {
            // With the rationale flag true, a refusal still allows asking again, so the screen
            // makes a new request.
            shadowOf(apply.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        apply.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
        ShadowActivity.PermissionsRequest again = shadowOf(apply).getLastRequestedPermission();
        assertNotSame(asked, again);
        for (String permission : asked.requestedPermissions) {
            // With the rationale flag false, the refusal is final, so no new request is made and
            // the last one stays the same.
            shadowOf(apply.getPackageManager()).setShouldShowRequestPermissionRationale(permission, false);
        }
        apply.onRequestPermissionsResult(again.requestCode, again.requestedPermissions, refused);
        assertSame(again, shadowOf(apply).getLastRequestedPermission());
    }

    @Test
    public void job95_seeMySupplierData() {
        // Saving uid 2 directly logs in as user 2 without the login screen.
        BaseApplication.preferences.saveUid("2");
        MainActivity main = main();
        myTab(main);
        click(row(main.findViewById(R.id.my_function_rv), 4));
        SupplierDataActivity data = follow(main, SupplierDataActivity.class);
        // Waits for the last order's price, which shows the whole list has loaded.
        idleUntil(() -> texts(data.findViewById(R.id.supplier_data_rv)).contains("¥398.00"));
        List<String> shown = texts(data.findViewById(R.id.supplier_data_rv));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("订单编号：202612019002", "商品名称：海螺P.O42.5水泥", "数量：5", "¥140.00",
                "订单编号：202611189003", "商品名称：正泰BV2.5电线", "¥398.00")));
    }

    @Test
    public void job96_sendWholesaleEnquiry() throws Exception {
        loginAsSeedUser();
        MainActivity main = main();
        // Row 3 of the home header categories opens the wholesale enquiry.
        click(row(main.findViewById(R.id.home_header_classily_rv), 3));
        WholesaleActivity wholesale = follow(main, WholesaleActivity.class);
        ((TextView) wholesale.findViewById(R.id.et_commercial_name)).setText("老李五金店");
        ((TextView) wholesale.findViewById(R.id.et_contacts)).setText("李四");
        ((TextView) wholesale.findViewById(R.id.au_phone_number)).setText("13711112222");
        ((TextView) wholesale.findViewById(R.id.et_remark)).setText("每月要两百卷电线");
        tap(wholesale, R.id.tv_province);
        pickCity(wholesale, "南京市");
        tap(wholesale, R.id.rl_ok);
        assertTrue(idleUntil(wholesale::isFinishing));
        assertEquals("提交成功，我们会尽快与您联系", lastToast());
        JSONObject sent = server.store.list("wholesales").getJSONObject(0);
        assertEquals("1 老李五金店 李四 13711112222 南京市 每月要两百卷电线", sent.optString("user_id") + " " + sent.optString("merchant") + " "
                + sent.optString("user_name") + " " + sent.optString("user_phone") + " " + sent.optString("area") + " " + sent.optString("remarks"));
    }

    @Test
    public void job96_wholesaleFormChecks() {
        loginAsSeedUser();
        WholesaleActivity wholesale = open(WholesaleActivity.class);
        click(wholesale.findViewById(R.id.rl_ok));
        assertEquals("请输入商户名称", lastToast());
        ((TextView) wholesale.findViewById(R.id.et_commercial_name)).setText("老李五金店");
        ((TextView) wholesale.findViewById(R.id.et_contacts)).setText("李四");
        ((TextView) wholesale.findViewById(R.id.au_phone_number)).setText("2371111222");
        click(wholesale.findViewById(R.id.rl_ok));
        assertEquals("请输入正确的手机号", lastToast());
        ((TextView) wholesale.findViewById(R.id.au_phone_number)).setText("13711112222");
        click(wholesale.findViewById(R.id.rl_ok));
        assertEquals("请选择省份", lastToast());
        assertEquals(0, server.store.list("wholesales").length());
    }

    @Test
    public void job97_bindMobile() {
        // Opened without logging in.
        BindMobileActivity bind = open(BindMobileActivity.class, intent(BindMobileActivity.class));
        ((TextView) bind.findViewById(R.id.bind_mobile_phone_et)).setText("13711112222");
        click(bind.findViewById(R.id.bind_mobile_validation_tv));
        // The code button stops taking clicks once a code has been requested.
        assertFalse(bind.findViewById(R.id.bind_mobile_validation_tv).isClickable());
        ((TextView) bind.findViewById(R.id.bind_mobile_validation_et)).setText("123456");
        click(bind.findViewById(R.id.bind_mobile_action_tv));
        // Binding finishes the screen straight away on click.
        assertTrue(bind.isFinishing());
    }

    @Test
    public void job97_bindMobileChecks() {
        BindMobileActivity bind = open(BindMobileActivity.class, intent(BindMobileActivity.class));
        click(bind.findViewById(R.id.bind_mobile_action_tv));
        assertEquals("请输入手机号", lastToast());
        ((TextView) bind.findViewById(R.id.bind_mobile_phone_et)).setText("13711112222");
        click(bind.findViewById(R.id.bind_mobile_action_tv));
        assertEquals("请输入验证码", lastToast());
        assertFalse(bind.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void job98_oldSmartListGrid() {
        SmartMaterialActivity smart = open(SmartMaterialActivity.class, intent(SmartMaterialActivity.class));
        RecyclerView rv = smart.findViewById(R.id.smartmater_rv);
        idleUntil(() -> rv.getAdapter().getItemCount() > 1);
        // Every product in the store fills one item, with nothing extra added.
        assertEquals(server.store.list("products").length(), rv.getAdapter().getItemCount());
        List<String> shown = texts(rv);
        assertTrue(shown.toString(), shown.contains("正泰BV2.5电线") && shown.contains("¥199.00/卷"));
        assertWhole((TextView) findText(rv, "正泰BV2.5电线"));
        click(row(rv, 0));
        Intent detail = shadowOf(smart).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The good_id extra names a product that exists in the store.
        assertNotNull(server.store.find("products", detail.getStringExtra("good_id")));
    }

    @Test
    public void job98_oldSmartListLoadsTheNextPage() throws Exception {
        // Adds five copies of product 1 with ids 90 to 94, enough to need a second page.
        for (int i = 0; i < 5; i++) {
            server.store.list("products").put(new JSONObject(server.store.find("products", "1").toString())
                    .put("id", String.valueOf(90 + i)).put("title", "电线" + i));
        }
        SmartMaterialActivity smart = open(SmartMaterialActivity.class, intent(SmartMaterialActivity.class));
        RecyclerView rv = smart.findViewById(R.id.smartmater_rv);
        // The footer row starts loading the next page once it is scrolled into view.
        rv.scrollToPosition(10);   // the footer loads the second page
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        settle();
        // getData counts data items only, so after the second page the total is 13.
        assertEquals(13, ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size());
    }

    // ---- helpers ----

    /** Starts the app and waits for the home page. */
    private MainActivity main() {
        // The home list is filled asynchronously; more than one item means the data has arrived.
        MainActivity main = open(MainActivity.class);
        final RecyclerView home = main.findViewById(R.id.home_rv);
        idleUntil(() -> home.getAdapter() != null && home.getAdapter().getItemCount() > 1);
        // Lets the remaining startup requests finish before the test goes on.
        settle();
        return main;
    }

    /** The My tab, once the user's data is on it. */
    private void myTab(MainActivity main) {
        // The service number is filled from a request, so waiting for it shows that the tab's data
        // has loaded.
        tap(main, R.id.navigation_my);
        TextView tel = main.findViewById(R.id.my_service_tel_tv);
        idleUntil(() -> tel.getText().length() > 0);
    }

    /** The settings screen (My → gear, see job87), logged in as seed user 1. */
    private SetActivity settings() {
        loginAsSeedUser();
        return open(SetActivity.class);
    }

    private ProblemFeedbackActivity feedback() {
        SetActivity set = settings();
        // Row 3 of the settings list opens problem feedback.
        click(row(set.findViewById(R.id.set_rv), 3));
        return follow(set, ProblemFeedbackActivity.class);
    }

    /** The city shown outside the service area: MainActivity's empty page → partner image. */
    private MainActivity unservedCity() {
        // These properties set the location the app sees, so the home screen shows its empty page
        // for this city.
        System.setProperty("location.city", "广州市");
        System.setProperty("location.province", "广东省");
        MainActivity main = open(MainActivity.class);
        // The empty layout becomes visible once the city is handled, and the partner image is
        // inside it.
        idleUntil(() -> main.findViewById(R.id.main_empty_ll).getVisibility() == View.VISIBLE);
        settle();
        return main;
    }

    /** Logs in as seed user 1 on the login screen the activity started. */
    private LoginActivity logIn(Activity from) {
        // Follows the login screen that the earlier click started.
        LoginActivity login = follow(from, LoginActivity.class);
        ((TextView) login.findViewById(R.id.login_mobile_et)).setText("13800000000");
        ((TextView) login.findViewById(R.id.login_password_et)).setText("123456");
        tap(login, R.id.login_action_tv);
        // The login screen finishes only after the server accepts the login.
        assertTrue(idleUntil(login::isFinishing));
        return login;
    }

    /** Fills the supplier form: categories from the dialog, the licence from the album. */
    private void fillSupplier(SupplierChangeActivity apply, String mobile) throws Exception {
        ((TextView) apply.findViewById(R.id.supplier_company_name_et)).setText("云辅建材商行");
        ((TextView) apply.findViewById(R.id.supplier_person_name_et)).setText("李四");
        ((TextView) apply.findViewById(R.id.supplier_person_mobile_et)).setText(mobile);
        ((TextView) apply.findViewById(R.id.supplier_detail_et)).setText("防水涂料批发");
        // The merchant field opens the category dialog.
        click(apply.findViewById(R.id.supplier_merchant_tv));
        Dialog categories = ShadowDialog.getLatestDialog();
        RecyclerView rv = categories.findViewById(R.id.supplier_category_rv);
        // Rows 1 and 3 give the text 电工,泥工 checked below.
        click(row(rv, 1));
        click(row(rv, 3));
        click(categories.findViewById(R.id.supplier_category_sure_tv));
        assertEquals("电工,泥工", ((TextView) apply.findViewById(R.id.supplier_merchant_tv)).getText().toString());

        // The photo view opens a choice dialog, whose album option starts a picker for a result.
        click(apply.findViewById(R.id.supplier_photo_iv));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.header_album_tv));
        Intent pick = shadowOf(apply).getNextStartedActivityForResult().intent;
        // A small file in the cache directory is returned as the picked image.
        File licence = new File(apply.getCacheDir(), "licence.jpg");
        try (FileOutputStream out = new FileOutputStream(licence)) {
            out.write("licence".getBytes("UTF-8"));
        }
        // Delivers the file URI as the album's result to the screen.
        shadowOf(apply).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(licence)));
        // The entry hint hides once a licence image is set.
        assertEquals(View.GONE, apply.findViewById(R.id.supplier_entry_ll).getVisibility());
    }

    /** Picks the city in the picker dialog the screen opened. */
    private void pickCity(FragmentActivity activity, String name) {
        // Waits until the picker dialog has been added under its tag.
        assertTrue(idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("CityPicker") != null));
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CityPicker");
        click(findText(picker.getView(), name));
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text exactly; returns
     * null if none matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The instanceof check in the loop condition means views that are not groups have no
        // children searched.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /**
     * Returns the view of the first fragment of the given type, and fails the test if there is
     * none.
     */
    private static View fragment(MainActivity main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Taps a view whose work stays on the device (no request). */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so that pending adapter changes are laid out; a row that is not laid out, for
     * example one off screen, has no holder and fails the test.
     */
    private View row(RecyclerView rv, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row " + position);
        }
        return holder.itemView;
    }

    private View toggle(RecyclerView rv, int position) {
        // The state view inside an alert row, whose selected state shows whether that setting is
        // on.
        return row(rv, position).findViewById(R.id.item_alert_content_state_tv);
    }
}
