/*
 * Covers registration in two ways. Under the Simplified Chinese locale, a phone number goes from
 * the login entry through the terms text to the form; the area code is found by a pinyin search,
 * the SMS code is read from the hosts, and the agreement link is checked. The account is then
 * created with area code +81 and the app lands on the main screen. The second test builds the form
 * directly for an email account and meets each check in turn, ending with the server's wrong-code
 * answer. The row helper finds a visible list row by its text.
 */
package com.tellaza.aiot.ui.register;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.login.LoginInputPhoneNoActivityTest;
import com.tellaza.aiot.ui.main.MainActivity;
import com.tellaza.aiot.ui.selector.are.AreaCodeSelectorActivity;
import com.tellaza.aiot.ui.web.WebActivity;

import hosts.Hosts;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    /**
     * The zh-rCN qualifier makes the list show Chinese names, which the pinyin "riben" can match.
     */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void registerWithAnAreaCodeFoundByPinyinThenLogsInToTheMainScreen() {
        Activity entry = LoginInputPhoneNoActivityTest.entry();
        AppDriver.type(entry, R.id.et_phone, "90000001");
        AppDriver.click(entry, R.id.bt_next);
        Activity text = AppDriver.waitForScreen(entry, RegisterTextActivity.class);
        AppDriver.click(text, R.id.bt_register_submit);
        RegisterActivity register = AppDriver.waitForScreen(text, RegisterActivity.class);

        AppDriver.click(register, R.id.area_code_text);
        AreaCodeSelectorActivity selector = AppDriver.waitForScreen(register, AreaCodeSelectorActivity.class);
        RecyclerView list = selector.findViewById(R.id.recycle_view);
        // the list is searched once it has come in, as a user sees it first
        AppDriver.waitUntil(() -> list.getAdapter().getItemCount() > 1);
        AppDriver.type(selector, R.id.edit_search, "riben");
        // One child left means the search narrowed the list to Japan's row alone.
        AppDriver.waitUntil(() -> list.getChildCount() == 1 && row(list, "日本 +81") != null);
        row(list, "日本 +81").performClick();
        // Robolectric does not pass a finished activity's result back by itself, so the selector's
        // code and intent are handed to the register screen here.
        shadowOf(register).receiveResult(selector.getIntent(), shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        // The form shows code then name, "+81 日本", the reverse of the row's "日本 +81".
        assertEquals("+81 日本", ((TextView) register.findViewById(R.id.area_code_text)).getText().toString());

        AppDriver.click(register, R.id.verify_code_text_view);
        // The button disabling itself is the sign that the code request went out.
        AppDriver.waitUntil(() -> !register.findViewById(R.id.verify_code_text_view).isEnabled());
        // The code comes from the hosts' record for this phone number.
        AppDriver.type(register, R.id.verify_code_edit, Hosts.rest.users.code("90000001"));
        AppDriver.type(register, R.id.password_edit, "secret1");
        AppDriver.type(register, R.id.password_confirm_edit, "secret1");
        AppDriver.click(register, R.id.privacy_link);
        WebActivity agreement = AppDriver.waitForScreen(register, WebActivity.class);
        // The agreement URL is the REST base URL followed by web/UserService.
        assertEquals(Hosts.rest.url() + "web/UserService", agreement.getIntent().getStringExtra("INTENT_EXTRA_DATA"));
        register.findViewById(R.id.privacy_check).performClick();
        AppDriver.click(register, R.id.register_button);
        AppDriver.waitForScreen(register, MainActivity.class);
        // The server stored the chosen area code, +81, on the new account.
        assertEquals("+81", Hosts.rest.users.authBean(Hosts.rest.users.account("90000001")).get("AreaCode"));
    }

    @Test
    public void theFormsMistakesAndAWrongCodeShowTheirMessages() {
        // Built directly with an email account, which skips the entry and terms screens.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, new Intent()
                .putExtra("INTENT_EXTRA_DATA", "mistakes@example.com").putExtra("ACCOUNT_TYPE", 1)).setup().get();
        TextView tip = register.findViewById(R.id.tip_text);
        AppDriver.type(register, R.id.password_edit, "secret1");
        AppDriver.type(register, R.id.password_confirm_edit, "secret1");
        AppDriver.click(register, R.id.register_button);
        // With the code missing too, the privacy message still comes first, so privacy is checked
        // before the code.
        assertEquals(register.getString(R.string.userServices_privacy_hit1) + register.getString(R.string.userServices_privacy_hit2), tip.getText().toString());

        register.findViewById(R.id.privacy_check).performClick();
        AppDriver.click(register, R.id.register_button);
        // The code is checked next, before the passwords are compared.
        assertEquals(register.getString(R.string.input_verify_code), tip.getText().toString());

        AppDriver.type(register, R.id.verify_code_edit, "000000");
        AppDriver.type(register, R.id.password_confirm_edit, "secret2");
        AppDriver.click(register, R.id.register_button);
        // The mismatched confirmation, secret1 against secret2, is caught before any request is
        // sent.
        assertEquals(register.getString(R.string.password_confirm_tip), tip.getText().toString());

        AppDriver.type(register, R.id.password_confirm_edit, "secret1");
        AppDriver.click(register, R.id.register_button);
        // This message comes from the server, so the test polls for it.
        AppDriver.waitUntil(() -> "The verification code is wrong".equals(tip.getText().toString()));
        // The rejected code leaves no account behind.
        assertEquals(null, Hosts.rest.users.account("mistakes@example.com"));
    }

    /** The list row that shows the text. */
    static View row(RecyclerView list, String text) {
        // Only attached children are searched, so rows scrolled out of view are never found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // The instanceof check skips rows that lack the area-code text view and also guards
            // the cast.
            if (child.findViewById(R.id.tv_item_area_code) instanceof TextView
                    && text.equals(((TextView) child.findViewById(R.id.tv_item_area_code)).getText().toString())) {
                return child;
            }
        }
        // Null when no visible row shows the text.
        return null;
    }
}
