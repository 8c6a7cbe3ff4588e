/*
 * Runs the forgotten-password flow from the password screen against the account host. A code is
 * requested and read back from the host, the new password is entered twice, and the app returns to
 * the entry screen, where the new password signs in. The second test checks the tip shown for
 * unequal passwords and the host's message for a wrong code.
 */
package com.tellaza.aiot.ui.login;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.main.MainActivity;

import hosts.Hosts;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    @Test
    public void aCodeAndANewPasswordTwiceLeadBackToTheLoginWhereTheNewPasswordLogsIn() {
        // The old password; only the new one is used to sign in afterwards.
        Hosts.rest.users.addAccount("forgot@example.com", "secret1");
        Activity password = LoginInputPasswordActivityTest.passwordScreen("forgot@example.com");
        AppDriver.click(password, R.id.forget_password_btn);
        Activity forget = AppDriver.waitForScreen(password, ForgetPasswordActivity.class);
        AppDriver.click(forget, R.id.get_verify_code_edt);
        // The code button turning disabled shows that the request went out, so the host has a code
        // to hand back.
        AppDriver.waitUntil(() -> !forget.findViewById(R.id.get_verify_code_edt).isEnabled());
        AppDriver.type(forget, R.id.verify_code_edit, Hosts.rest.users.code("forgot@example.com"));
        AppDriver.type(forget, R.id.new_password_edt, "newsecret");
        AppDriver.type(forget, R.id.new_password_again_edt, "newsecret");
        AppDriver.click(forget, R.id.confirm_btn);
        // Success leads back to the entry screen rather than straight into the app.
        Activity entry = AppDriver.waitForScreen(forget, LoginInputPhoneNoActivity.class);

        AppDriver.type(entry, R.id.et_phone, "forgot@example.com");
        AppDriver.click(entry, R.id.bt_next);
        Activity again = AppDriver.waitForScreen(entry, LoginInputPasswordActivity.class);
        AppDriver.type(again, R.id.password_edt, "newsecret");
        AppDriver.click(again, R.id.login_btn);
        AppDriver.waitForScreen(again, MainActivity.class);
    }

    @Test
    public void differentPasswordsAndAWrongCodeShowTheirMessages() {
        Hosts.rest.users.addAccount("mistake@example.com", "secret1");
        Activity password = LoginInputPasswordActivityTest.passwordScreen("mistake@example.com");
        AppDriver.click(password, R.id.forget_password_btn);
        Activity forget = AppDriver.waitForScreen(password, ForgetPasswordActivity.class);
        TextView tip = forget.findViewById(R.id.tip_text);
        AppDriver.type(forget, R.id.verify_code_edit, "000000");
        AppDriver.type(forget, R.id.new_password_edt, "newsecret");
        AppDriver.type(forget, R.id.new_password_again_edt, "newsecret2");
        AppDriver.click(forget, R.id.confirm_btn);
        // Checked without waiting, so the mismatch is caught on the screen before any request is
        // made.
        assertEquals(forget.getString(R.string.password_confirm_tip), tip.getText().toString());

        AppDriver.type(forget, R.id.new_password_again_edt, "newsecret");
        AppDriver.click(forget, R.id.confirm_btn);
        // No code was requested for this account, so once the passwords match the request is sent
        // and the host rejects 000000.
        AppDriver.waitUntil(() -> "The verification code is wrong".equals(tip.getText().toString()));
    }
}
