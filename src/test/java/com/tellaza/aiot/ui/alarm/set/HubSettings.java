package com.tellaza.aiot.ui.alarm.set;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.alarm.AlarmActivity;
import com.tellaza.aiot.ui.alarm.AlarmActivityTest;
import com.tellaza.aiot.ui.device.Screens;
import com.tellaza.aiot.ui.main.MainActivity;
import com.tellaza.aiot.ui.widget.button.CombinationButton;

import hosts.device.AlarmHub;

/**
 * What the alarm hub's settings tests do beside AppDriver: open the settings from the app's start
 * (a new account with the hub bound and online, Home -> the hub -> the gear), open a row's screen
 * and come back to it, and answer the settings' dialogs and pickers.
 */
public final class HubSettings {

    private HubSettings() {
    }

    /** Brings the hub online, signs a new account in with it and opens its panel. */
    public static AlarmActivity panel(String userName, AlarmHub hub) {
        hub.online();
        MainActivity main = AlarmActivityTest.signInWithHub(userName, hub);
        Screens.tap(main, "Hub " + hub.uid);
        return AppDriver.waitForScreen(main, AlarmActivity.class);
    }

    /** Opens the hub's settings from its panel, read from the hub. */
    public static AlarmSettingsActivity open(AlarmActivity panel) {
        AlarmSettingsActivity settings = open(panel, R.id.iv_settings, AlarmSettingsActivity.class);
        AppDriver.waitUntil(() -> !right(settings, R.id.time_zone_set).isEmpty());
        return settings;
    }

    /** As panel, then the hub's settings. */
    public static AlarmSettingsActivity open(String userName, AlarmHub hub) {
        return open(panel(userName, hub));
    }

    /** As open, then the alarm settings row: the hub's system settings, read from the hub. */
    public static AlarmSystemSettingsActivity openSystem(String userName, AlarmHub hub) {
        AlarmSystemSettingsActivity system = open(open(userName, hub), R.id.alarm_settings, AlarmSystemSettingsActivity.class);
        AppDriver.waitUntil(() -> !right(system, R.id.time_zone_btn).isEmpty());
        return system;
    }

    /** Taps a row of a screen and opens the screen it starts. */
    public static <T extends Activity> T open(Activity screen, int row, Class<T> type) {
        AppDriver.click(screen, row);
        return AppDriver.waitForScreen(screen, type);
    }

    /** Leaves a screen with back, to the one under it. */
    public static void back(Activity from, Activity to) {
        from.finish();
        Screens.back(from, to);
    }

    /** The text on the right of a row. */
    public static String right(Activity screen, int row) {
        return ((CombinationButton) screen.findViewById(row)).getRightText();
    }

    /** Taps the confirm button of the dialog showing. */
    public static void confirm(int button) {
        AppDriver.dialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the dialog showing and taps its confirm button. */
    public static void enter(String text, int button) {
        find(AppDriver.dialog().getWindow().getDecorView(), EditText.class).setText(text);
        confirm(button);
    }

    /** Turns the wheels of the picker showing, in order, to these values and submits them. */
    public static void pick(int... values) {
        ViewGroup root = (ViewGroup) AppDriver.dialog().getWindow().getDecorView();
        ViewGroup wheels = (ViewGroup) find(root, NumberPicker.class).getParent();
        for (int i = 0; i < values.length; i++) {
            ((NumberPicker) wheels.getChildAt(i)).setValue(values[i]);
        }
        View submit = ((ViewGroup) ((ViewGroup) wheels.getParent()).getChildAt(0)).getChildAt(2);
        submit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
