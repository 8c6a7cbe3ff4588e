package hosts;

import hosts.camera.CameraHost;
import hosts.netconfig.NetConfigHost;
import hosts.push.PushServer;
import hosts.rest.RestServer;

import java.io.IOException;

/**
 * Starts the stand-ins for the hosts the app talks to, on this machine's loopback, and points the
 * app's settings (system properties aiot.*) at them. The start command and the tests call it
 * before the app starts.
 */
public final class Hosts {

    /** The account server's replacement. */
    public static RestServer rest;

    /** The camera vendor's UDP push server (ddpush). */
    public static PushServer push;

    /** The camera vendor's master and P2P servers, and the cameras behind them. */
    public static CameraHost camera;

    /** The Wi-Fi and the new device of a network set-up. */
    public static NetConfigHost netconfig;

    private Hosts() {
    }

    public static synchronized void start() {
        if (rest != null) {
            // A test class in another sandbox of this JVM (other graphics mode) has its own
            // stand-ins and may have pointed the settings at them.
            point();
            return;
        }
        try {
            rest = new RestServer().start();
            push = new PushServer().start();
            camera = new CameraHost().start();
            netconfig = new NetConfigHost().start();
            // the broker lives outside the sandboxes (see Broker): loaded by the system class loader
            System.setProperty("aiot.mqtt.url", (String) ClassLoader.getSystemClassLoader().loadClass("hosts.mqtt.Broker").getMethod("start").invoke(null));
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        point();
    }

    private static void point() {
        System.setProperty("aiot.rest.url", rest.url());
        System.setProperty("aiot.master.url", camera.masterUrl());
        System.setProperty("aiot.push.ip", push.ip());
        System.setProperty("aiot.push.port", String.valueOf(push.port()));
        System.setProperty("aiot.qiniu.up", rest.url().substring("http://".length()) + "qiniu");
        netconfig.point();
    }
}
