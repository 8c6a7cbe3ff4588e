package hosts.device;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the IP camera (DevType 2 and 5) on the MQTT broker: it comes online and goes
 * offline; its commands are added here with on() as its screens need them. A camera with sensors
 * arms as the hub does (1, 2). 81 answers its settings (CameraSetInfoBean's names: Ver, SSID,
 * Led, Mirror, MD, BV, Capture, Security, Resolution, RecordMode, TimeZone in minutes, DiskTotal,
 * DiskFree); 91 takes "Led", 70 "Mirror", 71 "MD", 72 "BV", 74 "Capture", 75 "Security" from the
 * whole settings the app sends; 94 sets its clock ("TimeStamp", seconds) and "TimeZone"; 95 sets
 * the video mode ("Resolution"), 96 "RecordMode"; 97 empties its SD card; 100 brings back its
 * factory settings; 101 restarts it. Each of these answers the settings. 83 takes an extra meal
 * (a feeder camera's: "Timer", "Packet") and answers Status 0.
 */
public class Camera extends AlarmHub {

    public volatile int resolution;
    /** Its other settings, under the names of the app's CameraSetInfoBean. */
    public final Map<String, Object> values = new ConcurrentHashMap<>();
    /** Its clock as the app last set it (seconds), and how often it has restarted. */
    public volatile long timeStamp;
    public final AtomicInteger boots = new AtomicInteger();
    /** The extra meals asked for: {Timer, Packet}. */
    public final List<int[]> meals = new CopyOnWriteArrayList<>();

    public Camera(String uid) {
        super(uid);
        factory();
        on(81, request -> settings());
        take(91, "Led");
        take(70, "Mirror");
        take(71, "MD");
        take(72, "BV");
        take(74, "Capture");
        take(75, "Security");
        take(96, "RecordMode");
        on(94, request -> {
            timeStamp = request.get("TimeStamp").getAsLong();
            values.put("TimeZone", request.get("TimeZone").getAsInt());
            return settings();
        });
        on(95, request -> {
            resolution = request.get("Resolution").getAsInt();
            return settings();
        });
        on(97, request -> {
            values.put("DiskFree", values.get("DiskTotal"));
            return settings();
        });
        on(100, request -> {
            factory();
            return settings();
        });
        on(101, request -> {
            boots.incrementAndGet();
            return settings();
        });
        on(83, request -> {
            meals.add(new int[]{request.get("Timer").getAsInt(), request.get("Packet").getAsInt()});
            JsonObject done = new JsonObject();
            done.addProperty("Status", 0);
            return done;
        });
    }

    /** Makes cmd set the one setting of that name the request carries. */
    private void take(int cmd, String name) {
        on(cmd, request -> {
            values.put(name, request.get(name).getAsInt());
            return settings();
        });
    }

    private void factory() {
        resolution = 0;
        values.put("Ver", "1.0.0");
        values.put("SSID", "Home");
        values.put("Led", 1);
        values.put("Mirror", 0);
        values.put("MD", 0);
        values.put("BV", 0);
        values.put("Capture", 0);
        values.put("Security", 0);
        values.put("RecordMode", 0);
        values.put("TimeZone", 0);
        values.put("DiskTotal", 30436);
        values.put("DiskFree", 20480);
    }

    private JsonObject settings() {
        JsonObject settings = new JsonObject();
        values.forEach((name, value) -> settings.add(name, new com.google.gson.Gson().toJsonTree(value)));
        settings.addProperty("Resolution", resolution);
        return settings;
    }
}
