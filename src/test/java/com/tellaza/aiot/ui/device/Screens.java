package com.tellaza.aiot.ui.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.daimajia.swipe.SwipeLayout;
import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.main.MainActivity;
import com.tellaza.aiot.utils.QRCodeUtil;
import com.tencent.mmkv.MMKV;

import hosts.Hosts;
import hosts.rest.DeviceApi;
import hosts.rest.UserApi;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;

/**
 * What the device screens' tests do beside AppDriver: tap a shown text, swipe a row open, go back
 * with a result, pick a photo of a QR code from the album (the camera is a device), and sign in
 * with devices bound.
 */
public final class Screens {

    private Screens() {
    }

    /** The shown text view of a screen (or of the dialog over it) with this text, or null. */
    public static View find(Activity activity, String text) {
        View found = AppDriver.dialog() == null ? null : find(AppDriver.dialog().getWindow().getDecorView(), text);
        return found != null ? found : find(activity.getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown text, or the row or button that holds it (what a tap on it hits), or null. */
    public static View row(Activity activity, String text) {
        View view = find(activity, text);
        while (view != null && !view.isClickable()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    /** Waits for a text to show, then taps it (or the row or button that holds it). */
    public static void tap(Activity activity, String text) {
        AppDriver.waitUntil(() -> row(activity, text) != null);
        row(activity, text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the row that shows a text from right to left, as a finger swipes it open; returns the row. */
    public static ViewGroup swipeOpen(Activity activity, String text) {
        AppDriver.waitUntil(() -> find(activity, text) != null);
        View row = find(activity, text);
        while (!(row instanceof SwipeLayout)) {
            row = (View) row.getParent();
        }
        float y = row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, row.getWidth() - 5, y, 0));
        for (int i = 1; i <= 10; i++) {
            row.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, row.getWidth() - 5 - i * row.getWidth() / 12f, y, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, row.getWidth() / 6f, y, 0));
        ViewGroup swiped = (ViewGroup) row;
        AppDriver.waitUntil(() -> swiped.getChildAt(1).getRight() <= swiped.getChildAt(0).getLeft());
        return swiped;
    }

    /** Goes back from a screen that finishes to the one under it, which resumes as on Android. */
    public static void back(Activity from, Activity to) {
        back(from, to, false);
    }

    /** As back, handing the screen under it the result of the one that finished. */
    public static void result(Activity from, Activity to) {
        back(from, to, true);
    }

    private static void back(Activity from, Activity to, boolean result) {
        AppDriver.waitUntil(from::isFinishing);
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(to);
        if (result) {
            shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        }
        instrumentation.callActivityOnResume(to);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the album from the scan screen and picks a photo of a QR code with this text: the
     * photo is kept in the album (the media store's images) that the picker answers from.
     */
    public static void pickQrCode(Activity scan, String text) throws Exception {
        Bitmap code = QRCodeUtil.generate(text, 300);
        Bitmap photo = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        new Canvas(photo).drawBitmap(code, 50, 50, null);
        File file = new File(scan.getCacheDir(), "album-" + SystemClock.uptimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Album.picture = file.getPath();
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
        AppDriver.click(scan, R.id.bt_open_album);
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The media store's images as the album picker sees them: the one picture picked. */
    public static class Album extends ContentProvider {
        static String picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {picture});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Signs a new account in, binds it the given devices (uid, type, name) in its first room, the
     * sensors (types 50 and up) to the first device, and starts the app again.
     */
    public static MainActivity signInWith(String userName, Object... devices) {
        // The scanner's beep: Robolectric's media player plays what it is told the file holds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        AppDriver.signIn(userName);
        UserApi.Account account = Hosts.rest.users.account(userName);
        for (int i = 0; i < devices.length; i += 3) {
            DeviceApi.Device device = Hosts.rest.devices.add(account, (String) devices[i], (Integer) devices[i + 1], (String) devices[i + 2], 1);
            if (device.DevType > 49) {
                device.DevUID = (String) devices[0];
            }
        }
        MainActivity main = AppDriver.waitForScreen(AppDriver.start(), MainActivity.class);
        // The home screen keeps the list the other screens pick from.
        for (int i = 0; i < devices.length; i += 3) {
            String uid = (String) devices[i];
            AppDriver.waitUntil(() -> String.valueOf(MMKV.defaultMMKV().decodeString("device_list")).contains(uid));
        }
        return main;
    }
}
