/*
 * Robolectric tests of the message tab and its system and alarm lists. Each test signs in its own
 * account, posts messages straight to the host, and opens a list through openList, which waits for
 * a known title. Rows are found by title through message. Results are checked on screen, in
 * toasts, and by calling the app's own services with the session token() to read the host's state.
 * confirm presses the confirm dialog; started returns and consumes one recorded screen start.
 */
package com.tellaza.aiot.ui.main.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tellaza.aiot.App;
import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.DeviceInfoListTool;
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.ui.main.MainActivity;
import com.tellaza.aiot.ui.feeder.FeederActivity;
import com.tellaza.aiot.ui.main.message.alarm.AlarmMessageActivity;
import com.tellaza.aiot.ui.main.message.system.SystemMessageActivity;
import com.tellaza.aiot.ui.web.WebActivity;

import hosts.Hosts;
import hosts.rest.MessageApi;
import hosts.rest.UserApi;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import q.rorbin.badgeview.QBadgeView;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    /** Signs a new account in and opens the message tab. */
    private static Activity messageTab(String userName) {
        Activity main = AppDriver.signIn(userName);
        AppDriver.click(main, R.id.navigation_message);
        return main;
    }

    private static UserApi.Account user(String userName) {
        return Hosts.rest.users.account(userName);
    }

    /** Waits, letting the screen's clock run so that it lays out and animates. */
    private static void waitFor(BooleanSupplier condition) {
        AppDriver.waitUntil(() -> {
            // The main looper advances 50 ms before every check, so layout and animations run
            // between polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** Opens a message list from the message tab and waits for its rows. */
    private static <T extends Activity> T openList(Activity main, int row, Class<T> type, String shownTitle) {
        AppDriver.click(main, row);
        T list = AppDriver.waitForScreen(main, type);
        // Waiting for a known title, not just for the screen, makes sure the host's rows are bound
        // before the test reads them.
        waitFor(() -> message(list, shownTitle) != null);
        return list;
    }

    /** The shown message row with this title, or null. */
    private static View message(Activity list, String title) {
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = rows.getChildAt(i).findViewById(R.id.tv_title);
            // Rows without a tv_title view are skipped.
            if (text != null && title.contentEquals(text.getText())) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    private static void confirm() {
        // Fails when no dialog is up; otherwise clicks its confirm_text button, which must report
        // a handled click.
        assertNotNull(AppDriver.dialog());
        assertTrue(AppDriver.dialog().findViewById(R.id.confirm_text).performClick());
    }

    private static Intent started() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String token() {
        // The current session's token, used to call the app's message and device services directly
        // and check what the host holds.
        return App.instance.getAuthBean().getToken();
    }

    @Test
    public void unreadCountReachesTheMessageTabBadge() throws Exception {
        Activity main = AppDriver.signIn("msg.badge@example.com");
        String id = user("msg.badge@example.com").userId;
        // Posts of type 0 count as system messages and type 1 as alarms, so the counts expected
        // below are 1 system and 2 alarms.
        Hosts.rest.messages.post(id, 0, "Welcome", "Hello", 0, null);
        Hosts.rest.messages.post(id, 1, "Alarm", "Door open", 0, null);
        Hosts.rest.messages.post(id, 1, "Alarm", "Window open", 0, null);
        AppDriver.click(main, R.id.navigation_message);
        TextView alarms = main.findViewById(R.id.alarm_count_text);
        waitFor(() -> "2".contentEquals(alarms.getText()));
        assertEquals("1", ((TextView) main.findViewById(R.id.system_count_text)).getText().toString());
        // With no messages of its kind, opt_count_text stays hidden.
        assertFalse(main.findViewById(R.id.opt_count_text).isShown());
        // The badge only draws its text: it is read from the view.
        Field text = QBadgeView.class.getDeclaredField("mBadgeText");
        // Reflection reads the private mBadgeText; the expected "3" is the sum of the 1 system and
        // 2 alarm messages.
        text.setAccessible(true);
        assertEquals("3", text.get(badge(main.getWindow().getDecorView())));
    }

    private static QBadgeView badge(View view) {
        // A depth-first search of the view tree that returns the first QBadgeView it meets, or
        // null when there is none.
        if (view instanceof QBadgeView) {
            return (QBadgeView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            QBadgeView found = badge(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void tappingAnUnreadMessageMarksItRead() {
        Activity main = messageTab("msg.read@example.com");
        MessageApi.Message message = Hosts.rest.messages.post(user("msg.read@example.com").userId, 0, "Welcome", "Hello", 0, null);
        SystemMessageActivity list = openList(main, R.id.system_message_layout, SystemMessageActivity.class, "Welcome");
        // iv_unread is shown before the tap; once it is hidden, the host's message must have uread
        // 0, which shows the tap reached the host.
        assertTrue(message(list, "Welcome").findViewById(R.id.iv_unread).isShown());
        assertTrue(message(list, "Welcome").findViewById(R.id.content_layout).performClick());
        waitFor(() -> !message(list, "Welcome").findViewById(R.id.iv_unread).isShown());
        assertEquals(0, message.uread);
    }

    @Test
    public void aMessageIsDeletedAfterTheConfirmDialog() {
        Activity main = messageTab("msg.delete@example.com");
        String id = user("msg.delete@example.com").userId;
        Hosts.rest.messages.post(id, 0, "Keep", "Stays", 0, null);
        Hosts.rest.messages.post(id, 0, "Drop", "Goes", 0, null);
        SystemMessageActivity list = openList(main, R.id.system_message_layout, SystemMessageActivity.class, "Drop");
        // A long press on the row's content is what opens the delete confirmation.
        assertTrue(message(list, "Drop").findViewById(R.id.content_layout).performLongClick());
        confirm();
        waitFor(() -> message(list, "Drop") == null);
        assertNotNull(message(list, "Keep"));
        // The host is read back through the app's own service, and only "Keep" is left.
        assertEquals(1, AppInjector.component.serviceManager().getMessageService()
                .getSystemMessageList(token()).blockingGet().getData().size());
    }

    @Test
    public void aMessageGoneFromTheServerStaysListedWithTheReason() {
        Activity main = messageTab("msg.gone@example.com");
        MessageApi.Message message = Hosts.rest.messages.post(user("msg.gone@example.com").userId, 0, "Gone", "Deleted elsewhere", 0, null);
        SystemMessageActivity list = openList(main, R.id.system_message_layout, SystemMessageActivity.class, "Gone");
        // The message is deleted on the host before the tap, so the row is still listed while the
        // server no longer has it.
        AppInjector.component.serviceManager().getMessageService().deleteMessage(token(), message.id).blockingGet();
        assertTrue(message(list, "Gone").findViewById(R.id.btn_delete).performClick());
        confirm();
        waitFor(() -> "The message does not exist".equals(ShadowToast.getTextOfLatestToast()));
        // The failed delete is reported by toast, and the row stays listed.
        assertNotNull(message(list, "Gone"));
    }

    @Test
    public void allMessagesOfAListAreDeletedAfterTheConfirmDialog() {
        Activity main = messageTab("msg.clear@example.com");
        String id = user("msg.clear@example.com").userId;
        Hosts.rest.messages.post(id, 0, "Welcome", "A system message", 0, null);
        Hosts.rest.messages.post(id, 1, "Alarm", "Door open", 0, null);
        Hosts.rest.messages.post(id, 1, "Alarm again", "Window open", 0, null);
        // One system and two alarm messages are posted; the alarm list is opened once its last
        // row, "Alarm again", shows.
        AlarmMessageActivity list = openList(main, R.id.alarm_message_layout, AlarmMessageActivity.class, "Alarm again");
        AppDriver.click(list, R.id.delete_all_view);
        confirm();
        waitFor(() -> list.findViewById(R.id.empty_layout).isShown());
        assertEquals(0, AppInjector.component.serviceManager().getMessageService()
                .getAlarmMessageList(token()).blockingGet().getData().size());
        // Clearing the alarm list leaves the system list alone: 0 alarms, 1 system message.
        assertEquals(1, AppInjector.component.serviceManager().getMessageService()
                .getSystemMessageList(token()).blockingGet().getData().size());
    }

    @Test
    public void agreeingAShareRequestSharesTheDevice() {
        UserApi.Account owner = Hosts.rest.users.addAccount("msg.owner@example.com", "secret1");
        Hosts.rest.devices.add(owner, "FEEDSHARE1", 3, "Shared feeder", 1);
        Activity main = messageTab("msg.guest@example.com");
        // The owner offers the device from another phone, through the same client.
        AppInjector.component.serviceManager().getDeviceService()
                .shareDevice((String) Hosts.rest.users.authBean(owner).get("UserToken"), "FEEDSHARE1", "msg.guest@example.com", 2).blockingGet();
        // The share offer reaches the guest as a system message titled "Share request".
        SystemMessageActivity list = openList(main, R.id.system_message_layout, SystemMessageActivity.class, "Share request");
        assertTrue(message(list, "Share request").findViewById(R.id.content_layout).performClick());
        // The dialog opened by the tap names the owner who made the offer.
        assertTrue(AppDriver.describe(list).contains("msg.owner@example.com"));
        assertTrue(AppDriver.dialog().findViewById(R.id.confirm).performClick());
        waitFor(() -> "success".equals(ShadowToast.getTextOfLatestToast()));
        // Once the "success" toast has shown, the guest's own device list must include FEEDSHARE1.
        assertTrue(AppInjector.component.serviceManager().getDeviceService().getDeviceList(token()).blockingGet()
                .getAllDevices().stream().anyMatch(device -> "FEEDSHARE1".equals(device.getUid())));
    }

    @Test
    public void aTapOpensWhatItsOpenTypeSays() {
        AppDriver.signIn("msg.open@example.com");
        UserApi.Account user = user("msg.open@example.com");
        Hosts.rest.devices.add(user, "FEEDOPEN1", 3, "Kitchen feeder", 3);
        // opened again, the app loads the account's devices
        Activity main = AppDriver.waitForScreen(AppDriver.start(), MainActivity.class);
        // FEEDOPEN1 is the account's only device, so a non-empty cached list means it is loaded
        // before the "Fed" message is tapped.
        waitFor(() -> !DeviceInfoListTool.getDeviceList().isEmpty());
        AppDriver.click(main, R.id.navigation_message);
        String page = Hosts.rest.url() + "web/News";
        // A type-1 open with a url parameter leads to the web screen; a type-2 open with a UID
        // parameter leads to that device's screen.
        Hosts.rest.messages.post(user.userId, 0, "News", "Read on", 1, Collections.singletonMap("url", page));
        Hosts.rest.messages.post(user.userId, 0, "Fed", "The feeder fed", 2, Collections.singletonMap("UID", "FEEDOPEN1"));
        SystemMessageActivity list = openList(main, R.id.system_message_layout, SystemMessageActivity.class, "Fed");
        // Drains earlier starts, so each call below returns what the latest tap started.
        started();
        assertTrue(message(list, "News").findViewById(R.id.content_layout).performClick());
        Intent web = started();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(page, web.getStringExtra("INTENT_EXTRA_DATA"));
        assertTrue(message(list, "Fed").findViewById(R.id.content_layout).performClick());
        Intent[] device = {null};
        // The device screen's start is polled rather than read at once.
        waitFor(() -> (device[0] = started()) != null);
        assertEquals(FeederActivity.class.getName(), device[0].getComponent().getClassName());
        assertEquals("FEEDOPEN1", ((DeviceInfoBean) device[0].getSerializableExtra("DEVICE_DATA")).getUid());
    }

    @Test
    public void aDeviceMessageWithoutItsParameterOpensNothing() {
        Activity main = messageTab("msg.noparam@example.com");
        // A type-2 message is posted with no parameters, so it has no UID to open.
        Hosts.rest.messages.post(user("msg.noparam@example.com").userId, 0, "Fed", "The feeder fed", 2, null);
        SystemMessageActivity list = openList(main, R.id.system_message_layout, SystemMessageActivity.class, "Fed");
        started();
        assertTrue(message(list, "Fed").findViewById(R.id.content_layout).performClick());
        // No start is recorded for a device message that has no UID.
        assertEquals(null, started());
    }
}
