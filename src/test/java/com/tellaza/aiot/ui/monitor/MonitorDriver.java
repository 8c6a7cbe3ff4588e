package com.tellaza.aiot.ui.monitor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jjhome.network.OpenGLDrawer;
import com.example.jjhome.network.PlayerManager;
import com.example.jjhome.network.VideoRenderer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.device.Screens;

import hosts.Hosts;
import hosts.camera.Camera;
import hosts.rest.DeviceApi;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * Drives the camera screens: a new account with a camera, opened from the home screen's device
 * list; and the parts of the phone Robolectric leaves out (mounted storage, the GL thread).
 */
public final class MonitorDriver {

    public static final String PASSWORD = "cam-pass";

    private MonitorDriver() {
    }

    /** The cameras on the MQTT broker, by uid. */
    public static final Map<String, hosts.device.Camera> devices = new HashMap<>();

    /**
     * Signs a new account in, binds a camera of the type (with sensors or not) to it (on the
     * account server, the camera vendor's servers and the MQTT broker) and opens it from the home
     * screen's device list.
     */
    public static JJHomeMonitorActivity openCamera(String user, String uid, int devType, String name, boolean sensors) {
        Activity main = bindCamera(user, uid, devType, name, sensors);
        Screens.tap(main, name);
        return loaded(AppDriver.waitForScreen(main, JJHomeMonitorActivity.class));
    }

    /**
     * Waits until the live view has the camera's settings (its video mode shows), as a user sees
     * before going on: the settings screens ask the same command, and the app keeps one callback
     * a command, so one asked while the live view's request is out loses its answer.
     */
    public static JJHomeMonitorActivity loaded(JJHomeMonitorActivity monitor) {
        AppDriver.waitUntil(() -> ((TextView) monitor.findViewById(R.id.monitor_video_mode_text)).length() > 0);
        return monitor;
    }

    /** Signs a new account in and binds the camera; returns the home screen once it lists it. */
    public static Activity bindCamera(String user, String uid, int devType, String name, boolean sensors) {
        // an earlier test's cameras leave the broker
        devices.values().forEach(hosts.device.Camera::offline);
        devices.clear();
        Activity main = AppDriver.signIn(user);
        DeviceApi.Device device = Hosts.rest.devices.add(Hosts.rest.users.account(user), uid, devType, name, 1);
        device.DevPassword = PASSWORD;
        device.Online = 1;
        device.isSensor = sensors ? 1 : 0;
        if (Hosts.camera.camera(uid) == null) {
            Hosts.camera.add(uid, PASSWORD);
        }
        devices.put(uid, new hosts.device.Camera(uid));
        devices.get(uid).online();
        phone(main);
        if (AppDriver.dialog() != null) {
            AppDriver.dialog().dismiss();
        }
        // pulled again until a refresh starts after the camera was bound
        AppDriver.waitUntil(((SmartRefreshLayout) main.findViewById(R.id.refresh_layout))::autoRefresh);
        AppDriver.waitUntil(() -> Screens.row(main, name) != null);
        return main;
    }

    /** Opens the camera and waits until it is connected (the watch count shows). */
    public static JJHomeMonitorActivity watch(String user, String uid) {
        JJHomeMonitorActivity monitor = openCamera(user, uid, 2, "Camera " + uid, false);
        AppDriver.waitUntil(() -> ((TextView) monitor.findViewById(R.id.monitor_watch_count_text)).getText().toString().startsWith("1/"));
        return monitor;
    }

    /** A phone with its storage mounted and the user allowing what the app asks for. */
    public static void phone(Activity activity) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Stands in for the GL thread Robolectric does not run: once a frame is pending, draws it as
     * GLSurfaceView would (GLES calls do nothing here) and returns the frame drawn, YUV 4:2:0.
     */
    public static byte[] draw() {
        AppDriver.waitUntil(() -> field(renderer(), "pendingWidth") instanceof Integer && (Integer) field(renderer(), "pendingWidth") > 0);
        VideoRenderer renderer = renderer();
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class[]{GL10.class}, (p, m, a) -> null);
        if (field(renderer, "program").equals(0)) {
            renderer.onSurfaceCreated(gl, null);
            renderer.onSurfaceChanged(gl, 320, 240);
        }
        renderer.onDrawFrame(gl);
        int size = (Integer) field(renderer, "frameWidth") * (Integer) field(renderer, "frameHeight") * 3 / 2;
        return Arrays.copyOf((byte[]) field(renderer, "renderFrame"), size);
    }

    /** Draws until the picture drawn is the camera's (live 0, or a record's id). */
    public static byte[] drawPicture(int source) {
        byte[][] drawn = new byte[1][];
        AppDriver.waitUntil(() -> isPicture(drawn[0] = draw(), source));
        return drawn[0];
    }

    /** Whether a frame is one of the camera's pictures of the source: same size, same colour. */
    public static boolean isPicture(byte[] yuv, int source) {
        byte[] picture = Camera.picture(0, source);
        int luma = Camera.WIDTH * Camera.HEIGHT;
        return yuv.length == picture.length
                && Arrays.equals(Arrays.copyOfRange(yuv, luma, yuv.length), Arrays.copyOfRange(picture, luma, picture.length));
    }

    private static VideoRenderer renderer() {
        return (VideoRenderer) field(PlayerManager.getInstance().views[0], "renderer");
    }

    private static Object field(Object target, String name) {
        try {
            Class<?> type = target instanceof OpenGLDrawer ? OpenGLDrawer.class : VideoRenderer.class;
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException | NullPointerException e) {
            return null;
        }
    }

    /** Presses a view and holds it, or lets it go. */
    public static void touch(Activity activity, int id, int action) {
        activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
        AppDriver.settle(0);
    }

    /** Drags a ruler to the second of the day, as a finger would. */
    public static void dragRuler(com.tellaza.aiot.ui.widget.TimeRuleView ruler, int second) {
        int x = ruler.getWidth() / 2, y = ruler.getHeight() / 2;
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        int before = ruler.getCurrentTime();
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x - 100, y, 0));
        float secondsPerPixel = (ruler.getCurrentTime() - before) / 100f;
        x -= 100 + Math.round((second - ruler.getCurrentTime()) / secondsPerPixel);
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, x, y, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, x, y, 0));
        AppDriver.settle(0);
    }

    /** The text of the toast shown last (the app's own or ToastUtils' custom one). */
    public static String toast() {
        AppDriver.settle(0);
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        TextView text = toast.getView().findViewById(android.R.id.message);
        return text == null ? null : text.getText().toString();
    }

    /** The screen the app started last, as it was asked for (not opened). */
    public static Intent started(Activity activity) {
        AppDriver.settle(0);
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }
}
