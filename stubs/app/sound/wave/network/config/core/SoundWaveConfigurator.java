// Stand-in for the camera vendor's sound-wave Wi-Fi set-up SDK (not served). The SDK plays the
// Wi-Fi name and password as tones for a camera's microphone; no camera listens here, so sending
// plays nothing and ends at once, telling the listener on a background thread.
package sound.wave.network.config.core;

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
