/*
 * Tests the first screen of a fresh install. The user-agreement dialog must be accepted, and then
 * the account entered decides where Next leads. A registered account opens the password screen
 * with the account as its extra. An unknown e-mail address or phone number opens the registration
 * text with type 1 or 2. The other login tests use entry() to reach this screen.
 */
package com.tellaza.aiot.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.register.RegisterTextActivity;
import com.tellaza.aiot.ui.widget.dialog.UserServiceDialog;
import com.tencent.mmkv.MMKV;

import hosts.Hosts;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginInputPhoneNoActivityTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    /** Starts the app for the first time: the entry screen, once its user agreement is accepted. */
    public static Activity entry() {
        Activity entry = AppDriver.start();
        AppDriver.waitUntil(() -> AppDriver.dialog() instanceof UserServiceDialog);
        AppDriver.dialog().findViewById(R.id.confirm).performClick();
        // Accepting the agreement saves the first-launch flag as false. The read defaults to true,
        // so a missing flag fails this check.
        assertFalse(MMKV.defaultMMKV().decodeBool("first_launcher_app", true));
        return entry;
    }

    @Test
    public void aRegisteredAccountOpensThePasswordScreenANewOneTheRegistrationText() {
        Hosts.rest.users.addAccount("13800000001", "secret1");
        Activity entry = entry();

        AppDriver.type(entry, R.id.et_phone, "13800000001");
        AppDriver.click(entry, R.id.bt_next);
        Activity password = AppDriver.waitForScreen(entry, LoginInputPasswordActivity.class);
        // The account typed is passed to the password screen unchanged.
        assertEquals("13800000001", password.getIntent().getStringExtra("INTENT_EXTRA_DATA"));

        // The entry screen is reused after the password screen has opened, so the same field takes
        // the next account.
        AppDriver.type(entry, R.id.et_phone, "new.user@example.com");
        AppDriver.click(entry, R.id.bt_next);
        Activity mail = AppDriver.waitForScreen(entry, RegisterTextActivity.class);
        // Type 1 is for an e-mail address, and the screen text names the address the code will go
        // to.
        assertEquals(1, mail.getIntent().getIntExtra("ACCOUNT_TYPE", 0));
        assertEquals("A verification code will be sent to new.user@example.com",
                ((TextView) mail.findViewById(R.id.tv_register)).getText().toString());

        AppDriver.type(entry, R.id.et_phone, "13800000002");
        AppDriver.click(entry, R.id.bt_next);
        Activity sms = AppDriver.waitForScreen(entry, RegisterTextActivity.class);
        // Type 2 is for a phone number that is not yet registered.
        assertEquals(2, sms.getIntent().getIntExtra("ACCOUNT_TYPE", 0));
    }

    @Test
    public void anEmptyNumberIsNotChecked() {
        Activity entry = entry();
        AppDriver.click(entry, R.id.bt_next);
        // An empty field gives a toast asking for the account, and the null from AppDriver.next()
        // shows that nothing further happens.
        assertEquals(entry.getString(R.string.please_input_account), ShadowToast.getTextOfLatestToast());
        assertEquals(null, AppDriver.next());
    }
}
