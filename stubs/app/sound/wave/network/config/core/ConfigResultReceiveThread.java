// Stand-in for the camera vendor's sound-wave Wi-Fi set-up SDK (not served). The SDK listens for
// the camera's answer once it has joined the Wi-Fi; no camera answers here, so the thread ends
// without a result.
package sound.wave.network.config.core;

public class ConfigResultReceiveThread extends Thread {

    public interface OnReceiveListener {
        void onReceive(String result, String did, String token, String ssid);
    }

    private OnReceiveListener listener;

    public void setOnReceiveListener(OnReceiveListener listener) {
        this.listener = listener;
    }
}
