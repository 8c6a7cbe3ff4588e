// Stand-in for the camera vendor's sound-wave Wi-Fi set-up SDK (not served): told when the tones
// have all been played.
package sound.wave.network.config.core;

public interface SendConfigListener {
    void onSendFinished();
}
