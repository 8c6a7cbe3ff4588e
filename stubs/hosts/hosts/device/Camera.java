package hosts.device;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the IP camera (DevType 2 and 5) on the MQTT broker: it comes online and goes
 * offline; its commands are added here with on() as its screens need them. A camera with sensors
 * arms as the hub does (1, 2). The monitor's: 81 answers its settings (FeederSetBean: Resolution),
 * 95 sets the video mode ("Resolution") and answers the settings, 83 takes an extra meal (a
 * feeder camera's: "Timer", "Packet") and answers Status 0.
 */
public class Camera extends AlarmHub {

    public volatile int resolution;
    /** The extra meals asked for: {Timer, Packet}. */
    public final List<int[]> meals = new CopyOnWriteArrayList<>();

    public Camera(String uid) {
        super(uid);
        on(81, request -> settings());
        on(95, request -> {
            resolution = request.get("Resolution").getAsInt();
            return settings();
        });
        on(83, request -> {
            meals.add(new int[]{request.get("Timer").getAsInt(), request.get("Packet").getAsInt()});
            JsonObject done = new JsonObject();
            done.addProperty("Status", 0);
            return done;
        });
    }

    private JsonObject settings() {
        JsonObject settings = new JsonObject();
        settings.addProperty("Resolution", resolution);
        return settings;
    }
}
