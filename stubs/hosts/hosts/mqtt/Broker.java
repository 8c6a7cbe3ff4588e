package hosts.mqtt;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import java.io.IOException;
import java.util.Properties;

/**
 * The MQTT broker the app and the device stand-ins meet at: Moquette (a real broker, from Maven),
 * in memory, on loopback, on a free port, telemetry off. Hosts loads this class through the
 * system class loader, so one broker serves the whole JVM and its threads and classes stay out
 * of Robolectric's sandboxes.
 */
public final class Broker {

    private static String url;

    private Broker() {
    }

    /** Starts the broker once; returns its URI. */
    public static synchronized String start() throws IOException {
        if (url == null) {
            Properties config = new Properties();
            config.setProperty("host", "127.0.0.1");
            config.setProperty("port", "0");
            config.setProperty("persistence_enabled", "false");
            config.setProperty("telemetry_enabled", "false");
            // a feeder's history (cmd 80) outgrows Moquette's default of 8092 bytes a message
            config.setProperty("netty.mqtt.message_size", "1048576");
            Server server = new Server();
            server.startServer(new MemoryConfig(config));
            // Moquette reads the port it bound on its event loop, just after startServer returns
            while (server.getPort() == 0) {
                Thread.onSpinWait();
            }
            url = "tcp://127.0.0.1:" + server.getPort();
        }
        return url;
    }
}
