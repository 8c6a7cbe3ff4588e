// Stand-in for the camera vendor's sound-wave Wi-Fi set-up SDK (not served). The SDK plays the
// Wi-Fi name and password (and the user's id) as tones for a camera's microphone. Here the tones
// are one UDP datagram, "random\nssid\npassword\nuserId", sent to the room's microphones: the
// setting aiot.sound.air ("host:port"), pointed at the set-up device stand-in in runs and tests;
// without it nothing is played. Sending ends at once and tells the listener on a background thread.
package sound.wave.network.config.core;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class SoundWaveConfigurator {
    private static String appName;
    private static int sampleRate;

    private volatile boolean sending;
    private SendConfigListener listener;

    public SoundWaveConfigurator(int sampleRate) {
    }

    public static void init(String name, int rate, int toneMillis, int volume) {
        appName = name;
        sampleRate = rate;
    }

    public void setSendConfigListener(SendConfigListener listener) {
        this.listener = listener;
    }

    public boolean isSending() {
        return sending;
    }

    public void startSend(String random, String ssid, String password, String userId) {
        sending = true;
        new Thread(() -> {
            String air = System.getProperty("aiot.sound.air");
            if (air != null) {
                byte[] tones = (random + "\n" + ssid + "\n" + password + "\n" + userId).getBytes(StandardCharsets.UTF_8);
                String[] address = air.split(":");
                try (DatagramSocket speaker = new DatagramSocket()) {
                    speaker.send(new DatagramPacket(tones, tones.length, new InetSocketAddress(address[0], Integer.parseInt(address[1]))));
                } catch (IOException e) {
                    // nobody heard
                }
            }
            SendConfigListener l = listener;
            if (sending && l != null) {
                sending = false;
                l.onSendFinished();
            }
            sending = false;
        }, "sound-wave-send").start();
    }

    public void stopSend() {
        sending = false;
    }

    public void release() {
        listener = null;
    }
}
