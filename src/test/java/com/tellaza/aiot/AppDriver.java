package com.tellaza.aiot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tellaza.aiot.data.bean.AuthBean;
import com.tellaza.aiot.ui.main.MainActivity;
import com.tellaza.aiot.ui.welcome.WelcomeActivity;
import com.tencent.mmkv.MMKV;

import hosts.Hosts;
import hosts.rest.UserApi;

import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the app under Robolectric as a user would: starts it from its launcher, opens each screen
 * the app starts, waits for background work, and tells what a screen shows.
 */
public final class AppDriver {

    /** The application whose process has started (its providers created, its service bindable). */
    private static Context started;

    private AppDriver() {
    }

    /** Starts the app from its launcher and follows the screens it opens at once. */
    public static Activity start() {
        installProviders();
        Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Activity next;
        while ((next = next()) != null) {
            activity = next;
        }
        return activity;
    }

    /**
     * Creates the manifest's content providers, as Android does when the app's process starts, and
     * lets the app bind Paho's MqttService, as Android would.
     */
    private static void installProviders() {
        Context app = RuntimeEnvironment.getApplication();
        // started again, the app finds its process running: nothing is created anew
        if (app == started) {
            return;
        }
        started = app;
        MqttService mqtt = Robolectric.setupService(MqttService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, MqttService.class), mqtt.onBind(new Intent(app, MqttService.class)));
        try {
            for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Signs a new account in through the app's saved-session path: the account is registered on
     * the account server, its session saved as the app saves it, and the app started; returns the
     * screen it reaches (MainActivity).
     */
    public static Activity signIn(String userName) {
        UserApi.Account account = Hosts.rest.users.addAccount(userName, "secret1");
        AuthBean bean = new Gson().fromJson(new Gson().toJson(Hosts.rest.users.authBean(account)), AuthBean.class);
        MMKV.defaultMMKV().encode("authBean", bean);
        // who has logged in has accepted the user agreement the first start asks for
        MMKV.defaultMMKV().encode("first_launcher_app", false);
        return waitForScreen(start(), MainActivity.class);
    }

    /** Opens the screens the app starts until it starts one of the given class (or shows it already). */
    public static <T extends Activity> T waitForScreen(Activity shown, Class<T> type) {
        Activity[] screen = {shown};
        waitUntil(() -> {
            Activity next = next();
            if (next != null) {
                screen[0] = next;
            }
            return type.isInstance(screen[0]);
        });
        return type.cast(screen[0]);
    }

    /** Types into a text field of a screen. */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Taps a view of a screen. */
    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null || !view.performClick()) {
            throw new AssertionError("nothing to tap: " + activity.getResources().getResourceName(id));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen the app started last, or returns null when it started none. */
    public static Activity next() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper until the condition holds, for at most thirty seconds; its clock moves
     * on as real time passes, so posted and delayed work (layout passes, timers) runs as on a phone.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the app's background work answer: runs the main looper for a while. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** The dialog showing over the screen, or null. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The screen's class and the texts it shows, one to a line; then those of a dialog over it. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getName()).append('\n');
        texts(activity.getWindow().getDecorView(), out);
        if (dialog() != null) {
            out.append("dialog ").append(dialog().getClass().getName()).append('\n');
            texts(dialog().getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                out.append("  ").append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the screen into a PNG file. */
    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog() != null) {
            View top = dialog().getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Collects the commands that the app sends to a device (what reaches its topic dev/uid), as
     * JSON texts, into sent; disconnect the client returned when done.
     */
    public static MqttClient commandsTo(String uid, List<String> sent) throws MqttException {
        MqttClient watcher = new MqttClient(System.getProperty("aiot.mqtt.url"), "watch-" + uid, new MemoryPersistence());
        watcher.connect();
        watcher.subscribe("dev/" + uid, (topic, message) -> sent.add(new String(message.getPayload(), StandardCharsets.UTF_8)));
        return watcher;
    }
}
