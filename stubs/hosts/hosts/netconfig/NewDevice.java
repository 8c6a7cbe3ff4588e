package hosts.netconfig;

import hosts.device.Device;

import org.eclipse.paho.client.mqttv3.MqttException;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for a new device (hardware, not rebuilt), reset and waiting to be set up on the Wi-Fi
 * next to it (see NetConfigHost, which hands it what the app sends). Its UID is its MAC address in
 * hex, which is also what ESP-Touch reports. Told the right Wi-Fi name and password, it joins: it
 * goes online on the broker and announces itself to its owner with {"Cmd":200,"UUID":uid} on
 * user/&lt;owner&gt;, each second until the app answers {"Cmd":200} on dev/&lt;uid&gt; (at most a
 * minute).
 */
public class NewDevice extends Device {

    /** The account it belongs to: told by the test, or heard with the sound wave's tones. */
    public volatile String owner;
    /** The Wi-Fi name and password it was told last. */
    public volatile String ssid, password;
    public volatile boolean joined, answered;

    NewDevice(String uid, String owner) {
        super(uid);
        this.owner = owner;
        on(200, request -> {
            answered = true;
            return null;
        });
    }

    /** Its MAC address: the six bytes its UID spells in hex. */
    byte[] mac() {
        byte[] mac = new byte[6];
        for (int i = 0; i < 6; i++) {
            mac[i] = (byte) Integer.parseInt(uid.substring(2 * i, 2 * i + 2), 16);
        }
        return mac;
    }

    void join() {
        joined = true;
        online();
        Thread announce = new Thread(() -> {
            byte[] hello = ("{\"Cmd\":200,\"UUID\":\"" + uid + "\"}").getBytes(StandardCharsets.UTF_8);
            try {
                for (int i = 0; i < 60 && !answered && owner != null; i++) {
                    client.publish("user/" + owner, hello, 0, false);
                    Thread.sleep(1000);
                }
            } catch (MqttException | InterruptedException e) {
                // it stops announcing
            }
        }, "new-device-" + uid);
        announce.setDaemon(true);
        announce.start();
    }
}
