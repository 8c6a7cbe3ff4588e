/*
 * Tests the nickname row of the personal center. personalCenter signs a new account in and opens
 * the screen; the change-password, bind and QR code tests reuse it. submitNickname opens the
 * nickname dialog, types a name and confirms. A valid name must reach the server record, the row
 * and the app's cached AuthBean. A blank name, or one with spaces or punctuation, only raises a
 * toast and leaves both the dialog and the stored name as they were.
 */
package com.tellaza.aiot.ui.user;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.tellaza.aiot.App;
import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.widget.button.CombinationButton;

import hosts.Hosts;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterActivityTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    /** Signs a new account in and opens its personal center from the Me tab. */
    public static PersonalCenterActivity personalCenter(String userName) {
        Activity main = AppDriver.signIn(userName);
        AppDriver.click(main, R.id.navigation_me);
        AppDriver.click(main, R.id.user_layout);
        return AppDriver.waitForScreen(main, PersonalCenterActivity.class);
    }

    /** Types a nickname into the nickname dialog and submits it. */
    private static Dialog submitNickname(PersonalCenterActivity center, String nickname) {
        AppDriver.click(center, R.id.username_btn);
        // The dialog is returned so callers can type into it again or check that it is still
        // showing.
        Dialog dialog = AppDriver.dialog();
        ((TextView) dialog.findViewById(R.id.modify_name_edit)).setText(nickname);
        dialog.findViewById(R.id.confirm_text).performClick();
        return dialog;
    }

    @Test
    public void aNewNicknameIsSavedOnTheServerAndShown() {
        PersonalCenterActivity center = personalCenter("nick@example.com");
        CombinationButton nickname = center.findViewById(R.id.username_btn);
        assertEquals("nick", nickname.getRightText());
        submitNickname(center, "Kitchen_Cat");
        // The server record is awaited first, then the row, since both change only after the
        // reply.
        AppDriver.waitUntil(() -> "Kitchen_Cat".equals(Hosts.rest.users.authBean(Hosts.rest.users.account("nick@example.com")).get("NickName")));
        AppDriver.waitUntil(() -> "Kitchen_Cat".equals(nickname.getRightText()));
        // The cached AuthBean in App also holds the new name.
        assertEquals("Kitchen_Cat", App.getInstance().getAuthBean().getNickName());
    }

    @Test
    public void anEmptyOrIllegalNicknameShowsItsMessageAndKeepsTheDialog() {
        PersonalCenterActivity center = personalCenter("illegal@example.com");
        // A single space counts as empty and gives tips_enter_nickname.
        Dialog dialog = submitNickname(center, " ");
        assertEquals(center.getString(R.string.tips_enter_nickname), ShadowToast.getTextOfLatestToast());
        ((TextView) dialog.findViewById(R.id.modify_name_edit)).setText("a b!");
        dialog.findViewById(R.id.confirm_text).performClick();
        assertEquals(center.getString(R.string.tips_no_special_char), ShadowToast.getTextOfLatestToast());
        assertEquals(true, dialog.isShowing());
        // The server still holds the default illegal, so neither attempt changed the name.
        assertEquals("illegal", Hosts.rest.users.authBean(Hosts.rest.users.account("illegal@example.com")).get("NickName"));
    }
}
