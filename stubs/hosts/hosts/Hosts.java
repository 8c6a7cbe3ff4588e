package hosts;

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

    private Hosts() {
    }

    public static synchronized void start() {
        if (rest != null) {
            return;
        }
        try {
            rest = new RestServer().start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("aiot.rest.url", rest.url());
    }
}
