package hosts.device;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Stand-in for the pet feeder (DevType 3 and 4; and the feeding side of the camera feeder, 5) on
 * the MQTT broker. It keeps its plans, settings and food, serves its meals on its own clock and
 * keeps what it served as its history. Its commands: 82 answers the plans (Count, Status, Plans
 * [{Hour, Minute, Packet, On-Off, Week: bit 0 Monday}]); 90 takes the app's whole plan and answers
 * it (Status 1, the plans kept, when two meals share a time); 85 answers the day of its
 * "Timestamp" (Timestamp, Total portions, Count and AddCount meals served, PlanCount, Executed,
 * Free, Plans of that weekday, each with its Status: 0 to come, 1 served, 2 failed); 80 answers
 * the same for each day it served on, stamped at its noon ({"His": [...]}); 83 serves an extra meal ("Timer" minutes
 * from now, "Packet" portions) and answers Status 0, or its fault and no meal; 81 answers its
 * settings (Ver, SSID, DesTime, KeyLock, Led, Adjust, TimeZone in minutes, Ring, RingVolume,
 * SpkVolume, Resolution, RecordMode, DiskTotal, DiskFree); 91 sets the light, the key lock, the
 * ring and volumes, 92 DesTime, 93 Adjust, 94 TimeZone, 95 Resolution, 96 RecordMode; 97 formats
 * its SD card; 100 resets it to its factory state (plans, history and settings); each of these
 * answers the settings.
 */
public class Feeder extends Device {

    /** Its plans as the app sent them. */
    public final List<JsonObject> plans = new ArrayList<>();
    /** Its settings, under the names of the app's FeederSetBean. */
    public final JsonObject settings = new JsonObject();
    /** Food left in per cent. */
    public volatile int free = 100;
    /** 0, or what keeps it from feeding: 1 empty, 2 outlet stuck, 3 low on food (Free 101 to 103). */
    public volatile int fault;
    /** Seconds: the meals due up to then are served. A test sets it back to give it days of feeding. */
    public long clock = System.currentTimeMillis() / 1000;

    /** A meal served or tried: {time in seconds, portions, minute of the day (-1: extra meal), served 1 or 0}. */
    private final List<long[]> meals = new ArrayList<>();
    /** Extra meals to come: {time in seconds, portions}. */
    private final List<long[]> extras = new ArrayList<>();

    public Feeder(String uid) {
        super(uid);
        reset();
        on(82, request -> plans(0));
        on(90, request -> {
            List<JsonObject> sent = new ArrayList<>();
            for (JsonElement plan : request.getAsJsonArray("Plans")) {
                for (JsonObject other : sent) {
                    if (minute(other) == minute(plan.getAsJsonObject())) {
                        return plans(1);
                    }
                }
                sent.add(plan.getAsJsonObject());
            }
            synchronized (this) {
                plans.clear();
                plans.addAll(sent);
            }
            return plans(0);
        });
        on(85, request -> day(date(request.get("Timestamp").getAsLong()), request.get("Timestamp").getAsLong()));
        on(80, request -> {
            JsonArray days = new JsonArray();
            synchronized (this) {
                serve();
                Set<LocalDate> dates = new TreeSet<>();
                meals.forEach(meal -> dates.add(date(meal[0])));
                dates.forEach(date -> days.add(day(date, date.atTime(12, 0).toEpochSecond(zone()))));
            }
            JsonObject history = new JsonObject();
            history.add("His", days);
            return history;
        });
        on(83, request -> {
            JsonObject done = new JsonObject();
            done.addProperty("Status", fault);
            if (fault == 0) {
                synchronized (this) {
                    extras.add(new long[]{now() + request.get("Timer").getAsInt() * 60L, request.get("Packet").getAsInt()});
                    serve();
                }
            }
            return done;
        });
        on(81, request -> settings.deepCopy());
        on(91, request -> set(request, "KeyLock", "Led", "Ring", "RingVolume", "SpkVolume"));
        on(92, request -> set(request, "DesTime"));
        on(93, request -> set(request, "Adjust"));
        on(94, request -> set(request, "TimeZone"));
        on(95, request -> set(request, "Resolution"));
        on(96, request -> set(request, "RecordMode"));
        on(97, request -> {
            settings.add("DiskFree", settings.get("DiskTotal"));
            return settings.deepCopy();
        });
        on(100, request -> {
            reset();
            return settings.deepCopy();
        });
    }

    /** Its factory state: no plans, no history, the settings it leaves the factory with. */
    private synchronized void reset() {
        plans.clear();
        meals.clear();
        extras.clear();
        settings.addProperty("Ver", "1.2.0");
        settings.addProperty("SSID", "Home");
        settings.addProperty("DesTime", now());
        settings.addProperty("KeyLock", 0);
        settings.addProperty("Led", 1);
        settings.addProperty("Adjust", 1);
        settings.addProperty("TimeZone", java.util.TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000);
        settings.addProperty("Ring", 1);
        settings.addProperty("RingVolume", 15);
        settings.addProperty("SpkVolume", 15);
        settings.addProperty("Resolution", 0);
        settings.addProperty("RecordMode", 0);
        settings.addProperty("DiskTotal", 0);
        settings.addProperty("DiskFree", 0);
    }

    private JsonObject set(JsonObject request, String... names) {
        for (String name : names) {
            settings.add(name, request.get(name));
        }
        return settings.deepCopy();
    }

    private synchronized JsonObject plans(int status) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Count", plans.size());
        answer.addProperty("Status", status);
        JsonArray list = new JsonArray();
        plans.forEach(list::add);
        answer.add("Plans", list);
        return answer;
    }

    /** What it served on a day, and that weekday's plans. */
    private synchronized JsonObject day(LocalDate date, long timestamp) {
        serve();
        int total = 0, count = 0, extra = 0, planned = 0, executed = 0;
        JsonArray today = new JsonArray();
        for (long[] meal : meals) {
            if (date(meal[0]).equals(date) && meal[3] == 1) {
                total += meal[1];
                count += meal[2] < 0 ? 0 : 1;
                extra += meal[2] < 0 ? 1 : 0;
            }
        }
        for (JsonObject plan : plans) {
            if ((plan.get("Week").getAsInt() >> (date.getDayOfWeek().getValue() - 1) & 1) == 0) {
                continue;
            }
            JsonObject item = plan.deepCopy();
            item.addProperty("Status", 0);
            for (long[] meal : meals) {
                if (date(meal[0]).equals(date) && meal[2] == minute(plan)) {
                    item.addProperty("Status", meal[3] == 1 ? 1 : 2);
                    executed++;
                }
            }
            planned += plan.get("On-Off").getAsInt();
            today.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Timestamp", timestamp);
        answer.addProperty("Total", total);
        answer.addProperty("Count", count);
        answer.addProperty("AddCount", extra);
        answer.addProperty("PlanCount", planned);
        answer.addProperty("Executed", executed);
        answer.addProperty("Free", fault == 0 ? free : 100 + fault);
        answer.add("Plans", today);
        return answer;
    }

    /** Serves the planned and extra meals due since its clock, up to now. */
    private synchronized void serve() {
        long now = now();
        for (LocalDate date = date(clock); !date.isAfter(date(now)); date = date.plusDays(1)) {
            for (JsonObject plan : plans) {
                long time = date.atStartOfDay().toEpochSecond(zone()) + minute(plan) * 60L;
                if (time > clock && time <= now && plan.get("On-Off").getAsInt() == 1
                        && (plan.get("Week").getAsInt() >> (date.getDayOfWeek().getValue() - 1) & 1) == 1) {
                    feed(time, plan.get("Packet").getAsInt(), minute(plan));
                }
            }
        }
        extras.removeIf(meal -> meal[0] <= now && feed(meal[0], (int) meal[1], -1));
        clock = now;
    }

    private boolean feed(long time, int portions, int minute) {
        meals.add(new long[]{time, portions, minute, fault == 0 ? 1 : 0});
        if (fault == 0) {
            free = Math.max(0, free - portions);
        }
        return true;
    }

    private static int minute(JsonObject plan) {
        return plan.get("Hour").getAsInt() * 60 + plan.get("Minute").getAsInt();
    }

    private ZoneOffset zone() {
        return ZoneOffset.ofTotalSeconds(settings.get("TimeZone").getAsInt() * 60);
    }

    private LocalDate date(long seconds) {
        return Instant.ofEpochSecond(seconds).atOffset(zone()).toLocalDate();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
