package hosts.device;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the alarm hub (DevType 1). Command 1 answers its status (DeviceStatus: NetType,
 * Signal, Battery, Status, Siren); command 2 sets the arm state from "Status" (0 disarmed, 1 armed,
 * 2 home, 3 SOS, which sounds the siren) and answers the new status. A new arm state is also
 * reported as Cmd 13 {DevUID, SensorUID "0", ArmStatus}, which the home screen's cards follow.
 * Its settings (DeviceSettings): 3 answers them, 4 sets the ones the request carries and answers
 * them all, 12 (factory reset) brings back the first ones and empties the lists. Its auto-arm
 * times (TimeList of Sn, Type, Hour, Minute, Week): 5 answers them, 6 saves one (a new one when
 * its Sn is not in the list). Its alarm contacts (isSupport, TelList of Sn, Type, Number, Name): 7
 * answers them, 8 saves one the same way. 9 deletes the entry of that Sn (255: all) from the list
 * the app last read or saved, and answers both lists. 10 answers the passwords (aPassword,
 * uPassword); 11 sets those the request carries and answers them.
 */
public class AlarmHub extends Device {

    public volatile int netType = 1;
    public volatile int signal = 80;
    public volatile int battery = 100;
    public volatile int status;
    public volatile int siren;
    public final Map<String, Integer> settings = new ConcurrentHashMap<>();
    public final List<JsonObject> arms = new CopyOnWriteArrayList<>();
    public final List<JsonObject> contacts = new CopyOnWriteArrayList<>();
    /** The contacts' isSupport: 2 takes one type of contact only. */
    public volatile int contactSupport = 1;
    public volatile String adminPassword = "123456";
    public volatile String userPassword = "1234";
    private volatile List<JsonObject> listed = contacts;

    public AlarmHub(String uid) {
        super(uid);
        reset();
        on(1, request -> status());
        on(2, request -> {
            status = request.get("Status").getAsInt();
            siren = status == 3 ? 1 : 0;
            JsonObject armed = new JsonObject();
            armed.addProperty("Cmd", 13);
            armed.addProperty("DevUID", uid);
            armed.addProperty("SensorUID", "0");
            armed.addProperty("ArmStatus", status);
            report(armed);
            return status();
        });
        on(3, request -> settings());
        on(4, request -> {
            for (Map.Entry<String, JsonElement> field : request.entrySet()) {
                settings.computeIfPresent(field.getKey(), (name, old) -> field.getValue().getAsInt());
            }
            return settings();
        });
        on(12, request -> {
            reset();
            return settings();
        });
        on(5, request -> {
            listed = arms;
            return lists();
        });
        on(6, request -> save(listed = arms, request, "Type", "Hour", "Minute", "Week"));
        on(7, request -> {
            listed = contacts;
            return lists();
        });
        on(8, request -> save(listed = contacts, request, "Type", "Number", "Name"));
        on(9, request -> {
            int sn = request.get("Sn").getAsInt();
            listed.removeIf(entry -> sn == 255 || entry.get("Sn").getAsInt() == sn);
            return lists();
        });
        on(10, request -> passwords());
        on(11, request -> {
            if (request.has("aPassword")) {
                adminPassword = request.get("aPassword").getAsString();
            }
            if (request.has("uPassword")) {
                userPassword = request.get("uPassword").getAsString();
            }
            return passwords();
        });
    }

    /** The settings the hub leaves the factory with. */
    private void reset() {
        int[] values = {30, 30, 0, 180, 1, 5, 5, 1, 4, 0, 1, 1, 0, 1, 1};
        String[] names = {"EnterDelay", "ExtDelay", "TimeZone", "SirenTimer", "EmgSiren", "SirenVolume", "RingCount",
                "KeyTone", "Volume", "Screensaver", "AcOff", "AcOn", "KeyLock", "isPassword", "isNumber"};
        for (int i = 0; i < names.length; i++) {
            settings.put(names[i], values[i]);
        }
        arms.clear();
        contacts.clear();
    }

    private JsonObject status() {
        JsonObject status = new JsonObject();
        status.addProperty("NetType", netType);
        status.addProperty("Signal", signal);
        status.addProperty("Battery", battery);
        status.addProperty("Status", this.status);
        status.addProperty("Siren", siren);
        return status;
    }

    private JsonObject settings() {
        JsonObject answer = new JsonObject();
        settings.forEach(answer::addProperty);
        return answer;
    }

    /** Saves an entry's fields under its Sn, or under the next free one when no entry has it. */
    private JsonObject save(List<JsonObject> list, JsonObject request, String... fields) {
        int sn = request.get("Sn").getAsInt();
        JsonObject entry = list.stream().filter(e -> e.get("Sn").getAsInt() == sn).findFirst().orElse(null);
        if (entry == null) {
            entry = new JsonObject();
            entry.addProperty("Sn", list.stream().mapToInt(e -> e.get("Sn").getAsInt()).max().orElse(0) + 1);
            list.add(entry);
        }
        for (String field : fields) {
            entry.add(field, request.get(field));
        }
        return lists();
    }

    private JsonObject lists() {
        JsonObject answer = new JsonObject();
        answer.addProperty("isSupport", contactSupport);
        JsonArray times = new JsonArray();
        arms.forEach(times::add);
        answer.add("TimeList", times);
        JsonArray tels = new JsonArray();
        contacts.forEach(tels::add);
        answer.add("TelList", tels);
        return answer;
    }

    private JsonObject passwords() {
        JsonObject answer = new JsonObject();
        answer.addProperty("aPassword", adminPassword);
        answer.addProperty("uPassword", userPassword);
        return answer;
    }
}
