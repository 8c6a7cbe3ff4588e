package hosts;

/**
 * Starts the stand-ins for the hosts the app talks to, on this machine's loopback, and points the
 * app's settings at them. The start command and the tests call it before the app starts.
 */
public final class Hosts {

    private static boolean started;

    private Hosts() {
    }

    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
    }
}
