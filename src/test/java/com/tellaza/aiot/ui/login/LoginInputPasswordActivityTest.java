/*
 * Tests sign-in on the password screen against the account host. A right password reaches the main
 * screen and saves the session, and a wrong one shows the host's message. A short password is
 * refused on the screen itself. passwordScreen reaches this screen from a fresh start by entering
 * the account on the entry screen.
 */
package com.tellaza.aiot.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.EditText;

import com.tellaza.aiot.App;
import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.AuthBean;
import com.tellaza.aiot.ui.main.MainActivity;
import com.tencent.mmkv.MMKV;

import hosts.Hosts;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginInputPasswordActivityTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    /** From the start, the account's number and then its password. */
    static Activity passwordScreen(String userName) {
        Activity entry = LoginInputPhoneNoActivityTest.entry();
        AppDriver.type(entry, R.id.et_phone, userName);
        AppDriver.click(entry, R.id.bt_next);
        return AppDriver.waitForScreen(entry, LoginInputPasswordActivity.class);
    }

    @Test
    public void thePasswordLogsInToTheMainScreenAndTheSessionIsSaved() {
        Hosts.rest.users.addAccount("login@example.com", "secret1");
        Activity password = passwordScreen("login@example.com");
        AppDriver.type(password, R.id.password_edt, "secret1");
        AppDriver.click(password, R.id.login_btn);
        AppDriver.waitForScreen(password, MainActivity.class);

        // The session is read back from MMKV under the authBean key, and its token is compared
        // with the one the host issued for the account.
        AuthBean saved = MMKV.defaultMMKV().decodeParcelable("authBean", AuthBean.class);
        assertEquals(Hosts.rest.users.authBean(Hosts.rest.users.account("login@example.com")).get("UserToken"), saved.getToken());
        // The running app also holds the signed-in user's name.
        assertEquals("login@example.com", App.getInstance().getAuthBean().getUsername());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndAShortOneIsNotSent() {
        Hosts.rest.users.addAccount("wrong@example.com", "secret1");
        Activity password = passwordScreen("wrong@example.com");
        AppDriver.type(password, R.id.password_edt, "secret2");
        AppDriver.click(password, R.id.login_btn);
        AppDriver.waitUntil(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));

        AppDriver.type(password, R.id.password_edt, "abc");
        AppDriver.click(password, R.id.login_btn);
        // The rule for a short password is shown as the field's hint.
        assertEquals(password.getString(R.string.password_tip), ((EditText) password.findViewById(R.id.password_edt)).getHint().toString());
        // The test takes a null from AppDriver.next() to mean that the short password was not
        // sent.
        assertNull(AppDriver.next());
    }
}
