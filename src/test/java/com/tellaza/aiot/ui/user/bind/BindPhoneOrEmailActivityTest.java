/*
 * Tests binding a phone number or an email address to the signed-in account. requestCode opens the
 * bind screen from the given personal-center row, types the target, asks for a code, and waits
 * until the code button is disabled. The tests read the code that Hosts.rest.users issued for that
 * target and type it in. A correct code binds the target on the server and in the cached AuthBean.
 * A wrong one shows the server's message and binds nothing.
 */
package com.tellaza.aiot.ui.user.bind;

import static org.junit.Assert.assertEquals;

import com.tellaza.aiot.App;
import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.user.PersonalCenterActivity;
import com.tellaza.aiot.ui.user.PersonalCenterActivityTest;

import hosts.Hosts;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneOrEmailActivityTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    /** Opens the bind screen from the personal center's row and asks for a code for the target. */
    private static BindPhoneOrEmailActivity requestCode(PersonalCenterActivity center, int row, String target) {
        AppDriver.click(center, row);
        BindPhoneOrEmailActivity bind = AppDriver.waitForScreen(center, BindPhoneOrEmailActivity.class);
        // The same phone_edit field takes an email address when the screen is opened from
        // email_btn.
        AppDriver.type(bind, R.id.phone_edit, target);
        AppDriver.click(bind, R.id.get_verify_code_text);
        // the countdown shows once the app has the server's answer
        AppDriver.waitUntil(() -> !bind.findViewById(R.id.get_verify_code_text).isEnabled());
        return bind;
    }

    @Test
    public void aPhoneIsBoundWithTheCodeSentToIt() {
        PersonalCenterActivity center = PersonalCenterActivityTest.personalCenter("bindphone@example.com");
        BindPhoneOrEmailActivity bind = requestCode(center, R.id.phone_btn, "13700000001");
        // The code is looked up by the target it was sent to, so it only exists after requestCode
        // has waited.
        AppDriver.type(bind, R.id.verify_code_edit, Hosts.rest.users.code("13700000001"));
        // On this screen phone_btn is the submit button, for email as well; it shares its id with
        // the personal center's phone row.
        AppDriver.click(bind, R.id.phone_btn);
        AppDriver.waitUntil(bind::isFinishing);
        assertEquals("13700000001", Hosts.rest.users.authBean(Hosts.rest.users.account("bindphone@example.com")).get("Phone"));
        // +86 is expected as the area code although none was typed.
        assertEquals("+86", Hosts.rest.users.authBean(Hosts.rest.users.account("bindphone@example.com")).get("AreaCode"));
        // The cached AuthBean in App carries the new phone too.
        assertEquals("13700000001", App.getInstance().getAuthBean().getPhone());
    }

    @Test
    public void anEmailIsBoundWithTheCodeSentToIt() {
        // This account's user name is a phone number, so the email row is the one bound here.
        PersonalCenterActivity center = PersonalCenterActivityTest.personalCenter("13700000002");
        BindPhoneOrEmailActivity bind = requestCode(center, R.id.email_btn, "bound@example.com");
        AppDriver.type(bind, R.id.verify_code_edit, Hosts.rest.users.code("bound@example.com"));
        AppDriver.click(bind, R.id.phone_btn);
        AppDriver.waitUntil(bind::isFinishing);
        assertEquals("bound@example.com", Hosts.rest.users.authBean(Hosts.rest.users.account("13700000002")).get("Email"));
        assertEquals("bound@example.com", App.getInstance().getAuthBean().getEmail());
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndBindsNothing() {
        PersonalCenterActivity center = PersonalCenterActivityTest.personalCenter("wrongcode@example.com");
        BindPhoneOrEmailActivity bind = requestCode(center, R.id.phone_btn, "13700000003");
        // x is not the code that was issued.
        AppDriver.type(bind, R.id.verify_code_edit, "x");
        AppDriver.click(bind, R.id.phone_btn);
        // The toast text comes from the server, so it is awaited rather than read once.
        AppDriver.waitUntil(() -> "The verification code is wrong".equals(ShadowToast.getTextOfLatestToast()));
        // The server's Phone stays an empty string.
        assertEquals("", Hosts.rest.users.authBean(Hosts.rest.users.account("wrongcode@example.com")).get("Phone"));
    }
}
