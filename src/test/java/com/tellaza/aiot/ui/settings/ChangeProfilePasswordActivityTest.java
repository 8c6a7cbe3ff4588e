/*
 * Tests the change-password screen reached from the personal center. fill opens the screen for a
 * newly signed-in account, types the old password, the new one and the repeat, and presses
 * confirm. login checks the outcome by signing in through the app's own user service. A change
 * that went through is shown by the new password logging in. A refused one is shown by the tip
 * text, and by the old password still working.
 */
package com.tellaza.aiot.ui.settings;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.blankj.utilcode.util.EncryptUtils;
import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.ui.user.PersonalCenterActivity;
import com.tellaza.aiot.ui.user.PersonalCenterActivityTest;

import hosts.Hosts;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangeProfilePasswordActivityTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    private static ChangeProfilePasswordActivity fill(String userName, String oldPassword, String password, String again) {
        PersonalCenterActivity center = PersonalCenterActivityTest.personalCenter(userName);
        AppDriver.click(center, R.id.change_profile_password_btn);
        ChangeProfilePasswordActivity screen = AppDriver.waitForScreen(center, ChangeProfilePasswordActivity.class);
        AppDriver.type(screen, R.id.old_password_edt, oldPassword);
        AppDriver.type(screen, R.id.new_password_edt, password);
        AppDriver.type(screen, R.id.new_password_again_edt, again);
        // Returns right after the click, and callers do their own waiting: a mismatch is shown at
        // once, but the server's answer comes later.
        AppDriver.click(screen, R.id.confirm_btn);
        return screen;
    }

    /** Logs in through the app's user service, as the login screen sends the password. */
    private static String login(String userName, String password) {
        // The password is MD5-hashed as the login screen sends it, and the six nulls fill the
        // remaining login parameters. blockingGet waits for the reply, and the caller compares the
        // returned user name.
        return AppInjector.component.serviceManager().getUserService()
                .login(userName, EncryptUtils.encryptMD5ToString(password), null, null, null, null, null, null)
                .blockingGet().getData().getUsername();
    }

    @Test
    public void theNewPasswordLogsIn() {
        ChangeProfilePasswordActivity screen = fill("change@example.com", "secret1", "secret22", "secret22");
        // The screen finishing is taken as the sign that the change was accepted.
        AppDriver.waitUntil(screen::isFinishing);
        assertEquals("change@example.com", login("change@example.com", "secret22"));
    }

    @Test
    public void differentNewPasswordsOrAWrongOldOneShowTheirMessages() {
        ChangeProfilePasswordActivity screen = fill("wrongold@example.com", "secret1", "secret22", "secret23");
        TextView tip = screen.findViewById(R.id.tip_text);
        // secret22 against secret23 is caught on the screen itself, so the tip is read at once
        // without waiting.
        assertEquals(screen.getString(R.string.password_confirm_tip), tip.getText().toString());

        // Second attempt: the new passwords now match but the old one is wrong, so only the server
        // can refuse it, and its message is awaited below.
        AppDriver.type(screen, R.id.old_password_edt, "secret9");
        AppDriver.type(screen, R.id.new_password_again_edt, "secret22");
        AppDriver.click(screen, R.id.confirm_btn);
        AppDriver.waitUntil(() -> "The old password is wrong".equals(tip.getText().toString()));
        // secret1 still logs in, so the refused request changed nothing.
        assertEquals("wrongold@example.com", login("wrongold@example.com", "secret1"));
    }
}
