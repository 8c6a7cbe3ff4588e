package hosts.camera;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for one IP camera (hardware, not rebuilt) as the app reaches it through the vendor's
 * P2P SDK (CameraHost carries the bytes): it takes the login, answers the app's commands with
 * cmd + 1 in the little-endian layouts the app's CameraItem parses, keeps the records on its SD
 * card, shows a generated picture and a tone on a live session, plays a record on a replay
 * session and keeps what a talk session sends it. Each command is added with on().
 */
public class Camera {

    /** One command: the request's payload in, the reply's payload out (null: no reply). */
    public interface Command {
        byte[] answer(Viewer viewer, ByteBuffer request);
    }

    /** One app signed in to the camera: its replay position, set by command 2036. */
    public static class Viewer {
        volatile Record replayRecord;
        volatile LocalDateTime replayFrom;
        /** Tells the app how many watch. */
        Count counted;
    }

    interface Count {
        void accept(int viewers) throws java.io.IOException;
    }

    /** A recording on the SD card. */
    public static class Record {
        public final int id;
        public final LocalDateTime begin;
        public final LocalDateTime end;

        Record(int id, LocalDateTime begin, LocalDateTime end) {
            this.id = id;
            this.begin = begin;
            this.end = end;
        }
    }

    /** The picture's size: a small generated frame, planar YUV 4:2:0. */
    public static final int WIDTH = 64;
    public static final int HEIGHT = 48;
    /** How many watchers it reports it can serve. */
    public static final int MAX_VIEWERS = 4;

    public final String uid;
    public volatile String password;
    /** False: the camera is off line; a login only reaches the P2P server's attempts. */
    public volatile boolean answering = true;
    public volatile boolean sdCard = true;
    public final List<Record> records = new CopyOnWriteArrayList<>();
    final Set<Viewer> viewers = ConcurrentHashMap.newKeySet();
    private final Map<Integer, Command> commands = new ConcurrentHashMap<>();
    private final ByteArrayOutputStream heard = new ByteArrayOutputStream();
    /** How many talk sessions are open. */
    public final AtomicInteger talking = new AtomicInteger();
    /** How many record lists (2002) it has answered. */
    public final AtomicInteger listings = new AtomicInteger();
    /** The last seek (2036): the record's id and the time asked for. */
    public volatile int seekRecord;
    public volatile LocalDateTime seekTime;
    /** Its SD card in MB (2000), status light (2098), picture flip (2076) and time zone (2018, minutes and id). */
    public volatile int sdTotal = 15200;
    public volatile int sdUsed = 3800;
    public volatile int light = 1;
    public volatile int flip;
    public volatile int zoneMinutes;
    public volatile String zone = "";

    public Camera(String uid, String password) {
        this.uid = uid;
        this.password = password;
        on(2002, (viewer, request) -> recordList(request));
        on(2116, (viewer, request) -> recordDays(request));
        on(2036, this::seek);
        // the fisheye set-up the app asks for after login: not a fisheye lens (type 0)
        on(2072, (viewer, request) -> le(12).putShort((short) 0).putShort((short) 0).array());
        on(2096, (viewer, request) -> new byte[0]);
        // 2001: firmware, model and id (64 bytes each), the SD card's total and used MB, used per cent
        on(2000, (viewer, request) -> le(204).put(text("1.0.0", 64)).put(text("IPC", 64)).put(text(uid, 64))
                .putInt(sdCard ? sdTotal : 0).putInt(sdCard ? sdUsed : 0).putInt(sdCard ? sdUsed * 100 / sdTotal : 0).array());
        on(2098, (viewer, request) -> {
            light = request.get(2);
            return le(4).putInt(0).array();
        });
        on(2076, (viewer, request) -> {
            flip = request.get(3);
            return le(4).putInt(0).array();
        });
        on(2018, (viewer, request) -> {
            zoneMinutes = request.getInt(0);
            zone = new String(request.array(), 4, 256, StandardCharsets.UTF_8).trim();
            return le(4).putInt(0).array();
        });
    }

    /** Makes the camera answer cmd (its reply goes out as cmd + 1). */
    public final void on(int cmd, Command command) {
        commands.put(cmd, command);
    }

    byte[] answer(Viewer viewer, int cmd, byte[] request) {
        Command command = commands.get(cmd);
        return command == null ? null : command.answer(viewer, ByteBuffer.wrap(request).order(ByteOrder.LITTLE_ENDIAN));
    }

    /** Puts a recording of the given length on the SD card; returns it. */
    public Record record(LocalDateTime begin, int seconds) {
        Record record = new Record(records.size() + 1, begin, begin.plusSeconds(seconds));
        records.add(record);
        return record;
    }

    /** What talk sessions have sent the camera's speaker so far. */
    public byte[] heard() {
        synchronized (heard) {
            return heard.toByteArray();
        }
    }

    void hear(byte[] audio) {
        synchronized (heard) {
            heard.write(audio, 0, audio.length);
        }
    }

    public int viewers() {
        return viewers.size();
    }

    /** 2002: the records of the day the request's span starts on (2003: tag, count, id, records). */
    private byte[] recordList(ByteBuffer request) {
        listings.incrementAndGet();
        LocalDate day = time(request.getInt(28), request.getInt(32)).toLocalDate();
        List<Record> found = new ArrayList<>();
        for (Record record : records) {
            if (record.begin.toLocalDate().equals(day)) {
                found.add(record);
            }
        }
        ByteBuffer reply = le(28 + 36 * found.size());
        // tag -1: no SD card
        reply.putShort((short) (sdCard ? 0 : -1)).putShort((short) (sdCard ? found.size() : 0)).put(text(uid, 24));
        for (int i = 0; sdCard && i < found.size(); i++) {
            Record record = found.get(i);
            reply.putInt(record.id).putInt(0).putInt(0).putInt(0)
                    .putInt(high(record.begin)).putInt(low(record.begin))
                    .putInt(high(record.end)).putInt(low(record.end))
                    .putInt(record.id * 1024 * 1024);
        }
        return reply.array();
    }

    /** 2116: one byte a day of the request's month, 1 where there are records (2117). */
    private byte[] recordDays(ByteBuffer request) {
        LocalDate month = time(request.getInt(28), request.getInt(32)).toLocalDate();
        byte[] days = new byte[32];
        int recorded = 0;
        for (Record record : records) {
            LocalDate day = record.begin.toLocalDate();
            if (sdCard && day.getYear() == month.getYear() && day.getMonth() == month.getMonth() && days[day.getDayOfMonth() - 1] == 0) {
                days[day.getDayOfMonth() - 1] = 1;
                recorded++;
            }
        }
        return le(72).put(days).put(text(uid, 24)).putInt(recorded).putInt(month.lengthOfMonth() - recorded)
                .putInt(WIDTH).putInt(HEIGHT).array();
    }

    /** 2036: plays the record named by the first int from the time the last two give. */
    private byte[] seek(Viewer viewer, ByteBuffer request) {
        int id = request.getInt(0);
        LocalDateTime from = time(request.getInt(16), request.getInt(20));
        for (Record record : records) {
            if (record.id == id) {
                seekRecord = id;
                seekTime = from;
                viewer.replayFrom = from.isBefore(record.begin) || from.isAfter(record.end) ? record.begin : from;
                viewer.replayRecord = record;
                return le(4).putInt(0).array();
            }
        }
        return le(4).putInt(-1).array();
    }

    /**
     * The picture: a luma ramp that moves with the frame number, in a colour of its own for each
     * source (0 live, otherwise a record's id).
     */
    public static byte[] picture(int frame, int source) {
        byte[] yuv = new byte[WIDTH * HEIGHT * 3 / 2];
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                yuv[y * WIDTH + x] = (byte) (64 + (x + frame) % WIDTH * 2);
            }
        }
        int quarter = WIDTH * HEIGHT / 4;
        java.util.Arrays.fill(yuv, WIDTH * HEIGHT, WIDTH * HEIGHT + quarter, (byte) (source == 0 ? 200 : 60));
        java.util.Arrays.fill(yuv, WIDTH * HEIGHT + quarter, yuv.length, (byte) (source == 0 ? 90 : 40 + source * 40));
        return yuv;
    }

    /** The sound: 40 ms of a 500 Hz tone, 8 kHz 16-bit mono PCM, from sample number start. */
    public static byte[] sound(long start) {
        ByteBuffer pcm = le(640);
        for (int i = 0; i < 320; i++) {
            pcm.putShort((short) (8000 * Math.sin(2 * Math.PI * 500 * (start + i) / 8000)));
        }
        return pcm.array();
    }

    /** The SDK's date (high: year, month, day) and time of day (low: milliseconds). */
    static int high(LocalDateTime time) {
        return (time.getYear() << 9) | (time.getMonthValue() << 5) | time.getDayOfMonth();
    }

    static int low(LocalDateTime time) {
        return time.toLocalTime().toSecondOfDay() * 1000 + time.getNano() / 1_000_000;
    }

    static LocalDateTime time(int high, int low) {
        return LocalDateTime.of(high >> 9, (high >> 5) & 0xf, high & 0x1f, 0, 0).plusNanos(low * 1_000_000L);
    }

    static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** A zero-padded text field. */
    static byte[] text(String value, int size) {
        byte[] field = new byte[size];
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(bytes, 0, field, 0, Math.min(bytes.length, size - 1));
        return field;
    }
}
