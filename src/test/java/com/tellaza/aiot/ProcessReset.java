package com.tellaza.aiot;

import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.SPUtils;
import com.example.jjhome.network.CameraItem;
import com.example.jjhome.network.CameraManager;
import com.example.jjhome.network.PlayerManager;
import com.tellaza.aiot.net.mqtt.MqttManager;

import de.greenrobot.event.EventBus;

import io.reactivex.Scheduler;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Ends the last test's app process where its MQTT connection outlives it: Android starts each
 * process anew, but one Robolectric sandbox keeps its statics from test to test. Robolectric calls
 * this before it creates each test's application: the last app's client leaves the broker and its
 * subscribers go; the broadcasts its MqttService had yet to deliver are dropped with the
 * LocalBroadcastManager; and the next app makes a client id of its own (the utilities keep it, and
 * their preferences, in statics), so that a connection still being made cannot take its place.
 * What the last app's background threads hand its main thread late (RxJava's main-thread
 * deliveries) goes nowhere, as it would with its process gone.
 */
public class ProcessReset implements TestEnvironmentLifecyclePlugin {

    /** Whether the running app's process has ended: its main-thread deliveries are dropped. */
    private static AtomicBoolean ended = new AtomicBoolean();

    @Override
    public void onSetupApplicationState() {
        ended.set(true);
        AtomicBoolean gone = ended = new AtomicBoolean();
        Scheduler mainThread = new Scheduler() {
            @Override
            public Worker createWorker() {
                Worker worker = AndroidSchedulers.from(Looper.getMainLooper()).createWorker();
                return new Worker() {
                    @Override
                    public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
                        return worker.schedule(() -> {
                            if (!gone.get()) {
                                run.run();
                            }
                        }, delay, unit);
                    }

                    @Override
                    public void dispose() {
                        worker.dispose();
                    }

                    @Override
                    public boolean isDisposed() {
                        return worker.isDisposed();
                    }
                };
            }
        };
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> mainThread);
        try {
            // the camera connections, their streams and players, and the SDK reader's thread
            for (CameraItem camera : new ArrayList<>(CameraManager.cameras)) {
                CameraManager.removeCamera(camera.getDeviceId());
            }
            PlayerManager player = PlayerManager.getInstance();
            if (player.views[0] != null) {
                player.views[0].reset();
            }
            com.example.jjhome.network.DeviceUtils.stopAudio();
            Object reader = field(CameraManager.class, "reader").get(null);
            if (reader != null) {
                field(reader.getClass(), "running").set(reader, true);
            }
            // a new process's event bus: the last one's may wait on a main-loop message that is gone
            field(EventBus.class, "defaultInstance").set(null, null);
            // FileProvider's roots, which name the last process's storage
            ((Map<?, ?>) field(FileProvider.class, "sCache").get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // A new process's default handler: the last app's handlers, and its crash reporter's,
        // which ends the process, go with it; a thread of the last app that fails late (its MQTT
        // client's disconnect) only prints.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        try {
            MqttManager.getInstance().destroy();
        } catch (IllegalArgumentException e) {
            // its MqttService has forgotten it: it left the broker already (a test that made no app
            // of this project came between)
        }
        try {
            field(LocalBroadcastManager.class, "mInstance").set(null, null);
            field(DeviceUtils.class, "udid").set(null, null);
            ((Map<?, ?>) field(SPUtils.class, "SP_UTILS_MAP").get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
