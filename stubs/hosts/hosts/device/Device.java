package hosts.device;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for one of the account's devices (hardware, not rebuilt): it connects to the MQTT
 * broker (setting aiot.mqtt.url, set by Hosts.start) under its UID, takes the commands the app
 * publishes on dev/&lt;uid&gt;, keeps the state they set, and answers on app/&lt;uid&gt; with the
 * command's "Cmd". Online, it leaves {"Cmd":8000,"Online":1} retained on app/&lt;uid&gt;; going
 * offline, or losing its connection (its will), {"Cmd":8000,"Online":0} (QoS 1: the broker keeps
 * no retained QoS 0 message). Each kind of device adds its commands with on() in its own class.
 */
public class Device {

    /** One command: the app's request in, the reply's fields out (null: no reply). */
    protected interface Command {
        JsonObject answer(JsonObject request);
    }

    public final String uid;
    private final Map<Integer, Command> commands = new ConcurrentHashMap<>();
    protected MqttAsyncClient client;

    protected Device(String uid) {
        this.uid = uid;
    }

    /** Makes the device answer cmd. */
    protected final void on(int cmd, Command command) {
        commands.put(cmd, command);
    }

    /** Connects to the broker and reports online. */
    public synchronized void online() {
        try {
            client = new MqttAsyncClient(System.getProperty("aiot.mqtt.url"), uid, new MemoryPersistence());
            MqttConnectOptions options = new MqttConnectOptions();
            options.setWill("app/" + uid, online(0), 1, true);
            client.connect(options).waitForCompletion();
            client.subscribe("dev/" + uid, 0, (topic, message) -> take(message)).waitForCompletion();
            client.publish("app/" + uid, online(1), 1, true).waitForCompletion();
        } catch (MqttException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reports offline and leaves the broker. */
    public synchronized void offline() {
        try {
            client.publish("app/" + uid, online(0), 1, true).waitForCompletion();
            client.disconnect().waitForCompletion();
            client.close();
        } catch (MqttException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sends a message of the device's own to the app (not waiting: answers leave from the client's thread). */
    protected void report(JsonObject message) {
        try {
            client.publish("app/" + uid, message.toString().getBytes(StandardCharsets.UTF_8), 0, false);
        } catch (MqttException e) {
            throw new IllegalStateException(e);
        }
    }

    private void take(MqttMessage message) {
        JsonObject request = JsonParser.parseString(new String(message.getPayload(), StandardCharsets.UTF_8)).getAsJsonObject();
        int cmd = request.get("Cmd").getAsInt();
        Command command = commands.get(cmd);
        JsonObject reply = command == null ? null : command.answer(request);
        if (reply != null) {
            reply.addProperty("Cmd", cmd);
            report(reply);
        }
    }

    private static byte[] online(int online) {
        return ("{\"Cmd\":8000,\"Online\":" + online + "}").getBytes(StandardCharsets.UTF_8);
    }
}
