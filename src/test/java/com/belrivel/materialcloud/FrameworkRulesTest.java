/*
 * Drives the login screen and the home screen against the test server to check how the app reports
 * failures, picks its server address, sends shared request fields and wires views and clicks. Each
 * login goes through logIn, which fills both fields and taps the button. One test starts a second
 * ApiServer and points the app at it through the "http.server" system property. Results are read
 * from the last toast, the saved uid in BaseApplication.preferences and the server's store.
 */
package com.belrivel.materialcloud;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.belrivel.materialcloud.activity.LoginActivity;
import com.belrivel.materialcloud.activity.MainActivity;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.fragments.ClassilyFragment;

import org.junit.Test;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules of the framework com.fenrilio.helper that the jobs rest on. */
public class FrameworkRulesTest extends AppTest {

    @Test
    public void nullParserResultReachesOnFail() {
        // 654321 is not the seed user's password (the other tests log in with 123456), so the
        // server refuses the login.
        LoginActivity login = logIn("13800000000", "654321");
        assertEquals("密码错误", lastToast());
        // An empty uid shows that nothing was saved for the refused login.
        assertEquals("", BaseApplication.preferences.readUid());
        // The login screen stays open after a failure.
        assertFalse(login.isFinishing());
    }

    @Test
    public void httpServerSettingReplacesServerPart() throws Exception {
        ApiServer other = ApiServer.start();
        try {
            // Only this second server accepts 654321 for user 1, so a successful login proves the
            // request went to the address from the property.
            other.store.find("users", "1").put("password", "654321");
            System.setProperty("http.server", other.base());
            logIn("13800000000", "654321");
            assertEquals("登录成功", lastToast());
            assertEquals("1", BaseApplication.preferences.readUid());
        } finally {
            // Stopped in finally so that a failed assertion does not leave the second server
            // running.
            other.stop();
        }
    }

    @Test
    public void publicFieldsAreSent() {
        // a returning user: CityServicePost sends its city and user_id, and the server keeps the
        // city in that user's history
        loginAsSeedUser();
        // Saved before MainActivity opens, so the request sent on start already carries this city.
        BaseApplication.preferences.saveLocaltion("南京市");
        open(MainActivity.class);
        assertEquals("南京市", server.store.find("users", "1").optJSONArray("city_history").optString(0));
    }

    @Test
    public void boundViewsAndClicks() {
        MainActivity main = open(MainActivity.class);
        final RecyclerView list = main.findViewById(R.id.home_rv);
        // The home list is filled asynchronously; the checks below need its rows.
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1));
        // a fragment's bound field is filled from its view
        assertEquals("杭州市", ((TextView) main.findViewById(R.id.home_city_tv)).getText().toString());
        // an activity's isClick view reaches its @BoundClick onClick
        tap(main, R.id.navigation_classily);
        // The loop keeps the last ClassilyFragment the manager holds, and null if there is none.
        Fragment classily = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ClassilyFragment) {
                classily = f;
            }
        }
        assertNotNull(classily);
        assertTrue(classily.isVisible());
        // a fragment's isClick view reaches its onClick
        tap(main, R.id.home_msg_iv);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The extra defaults to 0 when missing, so 13 proves the fragment's click put it there.
        assertEquals(13, next.getIntExtra("tab_location", 0));
    }

    private LoginActivity logIn(String mobile, String password) {
        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_mobile_et)).setText(mobile);
        ((EditText) login.findViewById(R.id.login_password_et)).setText(password);
        tap(login, R.id.login_action_tv);
        return login;
    }
}
