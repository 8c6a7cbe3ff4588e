// Stand-in for the camera vendor's native P2P SDK (p2ptran.sdk, a JNI library; not served). The
// camera, its P2P server, the native codecs and the 3D fisheye renderer are hosts and are not
// rebuilt here: the SDK's objects (readers, frames, clients, sessions, decoders, MP4 files, views)
// live in one in-memory handle table, so the app's calls run, but no camera answers, no frame
// arrives and nothing is decoded or drawn. Time2HL / HL2Time and P2PYUV2RGB convert for real;
// MP4Open..MP4Close write the frames they are given to the file as they come.
package p2ptran.sdk;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicLong;

public class p2ptransdk {
    private static final AtomicLong nextHandle = new AtomicLong(1);
    private static final Map<Long, Object> objects = new ConcurrentHashMap<>();

    static class Frame {
        int msg;
        long userData;
        byte[] data;
    }

    static class Reader {
        final Queue<Long> frames = new ConcurrentLinkedQueue<>();
    }

    static class Client {
        long reader;
        String server, deviceId, user, password, addr;
    }

    static class Session {
        long peer, reader;
        int type;
    }

    static class Decoder {
        int type, yOffset;
    }

    private static long put(Object o) {
        long handle = nextHandle.getAndIncrement();
        objects.put(handle, o);
        return handle;
    }

    private static <T> T get(long handle, Class<T> type) {
        Object o = objects.get(handle);
        return type.isInstance(o) ? type.cast(o) : null;
    }

    public static int InitP2P(String config) {
        return 0;
    }

    public static int InitFrameDecoderLib() {
        return 0;
    }

    public static long P2PCreateReader() {
        return put(new Reader());
    }

    public static int P2PStartSearchClient(long reader, int port) {
        return get(reader, Reader.class) == null ? -1 : 0;
    }

    public static int P2PNATClientStart(long reader) {
        return get(reader, Reader.class) == null ? -1 : 0;
    }

    public static int P2PSetSearchAddr(String addr, int port) {
        return 0;
    }

    public static int P2PSetLocalAddr(String addr, int port) {
        return 0;
    }

    public static int P2PNATSetLocalAddr(String addr) {
        return 0;
    }

    public static int P2PNATSetDetectParam(int count, int timeoutMillis) {
        return 0;
    }

    public static int P2PNATDetect() {
        return 0;
    }

    public static int P2PNATSetType(int type) {
        return 0;
    }

    /** Takes the oldest waiting frame off the reader, or returns 0 when none waits. */
    public static long P2PReaderGetFrame(long reader) {
        Reader r = get(reader, Reader.class);
        Long frame = r == null ? null : r.frames.poll();
        return frame == null ? 0 : frame;
    }

    public static int P2PReaderGetSize(long reader) {
        Reader r = get(reader, Reader.class);
        return r == null ? 0 : r.frames.size();
    }

    public static int P2PReaderFreeFrame(long frame) {
        objects.remove(frame);
        return 0;
    }

    public static long P2PFrameGetUserData(long frame) {
        Frame f = get(frame, Frame.class);
        return f == null ? 0 : f.userData;
    }

    public static int P2PFrameGetMsg(long frame) {
        Frame f = get(frame, Frame.class);
        return f == null ? 0 : f.msg;
    }

    public static int P2PFrameGetLength(long frame) {
        Frame f = get(frame, Frame.class);
        return f == null ? -1 : f.data.length;
    }

    /** Copies at most len bytes of the frame into buffer; returns the count copied. */
    public static int P2PFrameGetData(long frame, byte[] buffer, int len) {
        Frame f = get(frame, Frame.class);
        if (f == null) {
            return -1;
        }
        int n = Math.max(0, Math.min(len, Math.min(f.data.length, buffer.length)));
        System.arraycopy(f.data, 0, buffer, 0, n);
        return n;
    }

    public static long P2PCreateClient(long reader, int sendTimeout, int recvTimeout, int connectTimeout, int loginTimeout) {
        Client c = new Client();
        c.reader = reader;
        return put(c);
    }

    public static long P2PCreateSearchSession(long reader, String deviceId) {
        Session s = new Session();
        s.reader = reader;
        return put(s);
    }

    /** server is "ip-port" as the master server gives it. */
    public static int P2PClientLogin(long client, String server, int flags, String deviceId, String user, String password) {
        Client c = get(client, Client.class);
        if (c == null) {
            return -1;
        }
        c.server = server;
        c.deviceId = deviceId;
        c.user = user;
        c.password = password;
        return 0;
    }

    public static int P2PClientLogout(long client) {
        return get(client, Client.class) == null ? -1 : 0;
    }

    public static int P2PClientSearch(long search) {
        return get(search, Session.class) == null ? -1 : 0;
    }

    public static int P2PClientSetAddr(long client, String addr) {
        Client c = get(client, Client.class);
        if (c == null) {
            return -1;
        }
        c.addr = addr;
        return 0;
    }

    public static int P2PClientSend(long client, int cmd, int channel, byte[] data, int len) {
        return get(client, Client.class) == null ? -1 : 0;
    }

    public static int P2PDeleteObject(long handle) {
        return objects.remove(handle) == null ? -1 : 0;
    }

    public static long P2PCreateSession(long peer, int type, long reader, byte[] config, int configLen, int blockSize, int retry) {
        Session s = new Session();
        s.peer = peer;
        s.type = type;
        s.reader = reader;
        return put(s);
    }

    public static int P2PSessionSend(long session, byte[] data, int len) {
        return get(session, Session.class) == null ? -1 : len;
    }

    public static long P2PCreateFrameDecoder(int type, int queueSize, int bufferSize) {
        Decoder d = new Decoder();
        d.type = type;
        return put(d);
    }

    public static int P2PDeleteFrameDecoder(long decoder) {
        return P2PDeleteObject(decoder);
    }

    public static int P2PSetYOffset(long decoder, int yOffset) {
        Decoder d = get(decoder, Decoder.class);
        if (d == null) {
            return -1;
        }
        d.yOffset = yOffset;
        return 0;
    }

    /** No codec runs here, so a frame yields no result (0). */
    public static int P2PFrameDecode(long decoder, byte[] data, int offset, int len) {
        return 0;
    }

    public static int P2PGetResultHeaderLength(long decoder) {
        return 0;
    }

    public static int P2PGetResultHeader(long decoder, byte[] buffer, int len) {
        return 0;
    }

    public static int P2PGetResultByteData(long decoder, byte[] buffer, int len) {
        return 0;
    }

    public static int P2PReleaseResultData(long decoder) {
        return 0;
    }

    /** YUV420 planar (Y, then U and V at quarter size) to ARGB, BT.601 video range. */
    public static int P2PYUV2RGB(byte[] yuv, int[] argb, int width, int height) {
        int frame = width * height, quarter = frame / 4;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int c = (j / 2) * (width / 2) + i / 2;
                int y = 1192 * Math.max(0, (yuv[j * width + i] & 0xff) - 16);
                int u = (yuv[frame + c] & 0xff) - 128, v = (yuv[frame + quarter + c] & 0xff) - 128;
                int r = clamp(y + 1634 * v), g = clamp(y - 833 * v - 400 * u), b = clamp(y + 2066 * u);
                argb[j * width + i] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return 0;
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value >> 10));
    }

    /** out[1] (high) packs the date, out[0] (low) the milliseconds of the day. */
    public static int Time2HL(int year, int month, int day, int hour, int minute, int second, int millis, int[] out) {
        out[1] = (year << 9) | (month << 5) | day;
        out[0] = ((hour * 60 + minute) * 60 + second) * 1000 + millis;
        return 0;
    }

    /** Inverse of Time2HL: year, month, day, hour, minute, second, millisecond. */
    public static int HL2Time(int high, int low, int[] out) {
        out[0] = high >> 9;
        out[1] = (high >> 5) & 0xf;
        out[2] = high & 0x1f;
        out[3] = low / 3600000;
        out[4] = low / 60000 % 60;
        out[5] = low / 1000 % 60;
        out[6] = low % 1000;
        return 0;
    }

    public static long AECreate(int mode, int bufferSize) {
        return put(new int[]{mode});
    }

    /** No audio codec here: the PCM is passed on as it is, cut to the output's size. */
    public static int AEEncode(long encoder, byte[] pcm, byte[] out, int len) {
        if (!(objects.get(encoder) instanceof int[])) {
            return -1;
        }
        int n = Math.min(len, out.length);
        System.arraycopy(pcm, 0, out, 0, n);
        return n;
    }

    public static int AEDelete(long encoder) {
        return P2PDeleteObject(encoder);
    }

    /** Returns 0 when the file cannot be created. */
    public static long MP4Open(String path, int bufferSize, int streams) {
        try {
            return put(new FileOutputStream(path));
        } catch (IOException e) {
            return 0;
        }
    }

    public static int MP4SetFrameRate(long mp4, int rate) {
        return get(mp4, FileOutputStream.class) == null ? -1 : 0;
    }

    public static int MP4AddFrame(long mp4, byte[] data, int len) {
        FileOutputStream out = get(mp4, FileOutputStream.class);
        try {
            out.write(data, 0, len);
            return 0;
        } catch (IOException | NullPointerException e) {
            return -1;
        }
    }

    public static int MP4Close(long mp4) {
        FileOutputStream out = get(mp4, FileOutputStream.class);
        objects.remove(mp4);
        try {
            out.close();
            return 0;
        } catch (IOException | NullPointerException e) {
            return -1;
        }
    }

    // The 3D fisheye views (fisheye/d3d): a view is a handle; nothing is drawn.

    public static int init(int mode) {
        return 0;
    }

    public static int release() {
        return 0;
    }

    public static long create(int sourceType) {
        return put(new ViewVariables());
    }

    public static int delete(long view) {
        return P2PDeleteObject(view);
    }

    public static int setviewangle(long view, float degrees) {
        return 0;
    }

    public static int setcamera(long view, float x, float y, float z) {
        return 0;
    }

    /** The ranges of a whole sphere: yaw 0..360, pitch -90..90. */
    public static int getvariables(long view, ViewVariables variables) {
        if (get(view, ViewVariables.class) == null) {
            return -1;
        }
        variables.minYaw = 0;
        variables.maxYaw = 360;
        variables.minPitch = -90;
        variables.maxPitch = 90;
        return 0;
    }

    public static int updateimage(ImageInfo info, byte[] frame) {
        return 0;
    }

    public static int setwin(long view, int x, int y, int width, int height, float stretch) {
        return 0;
    }

    public static int setview(long view, float yaw, float pitch, float roll, float zoom) {
        return 0;
    }

    public static int drawimage(long view, int frameCount) {
        return 0;
    }

    public static int drawframe(int x, int y, int width, int height) {
        return 0;
    }

    public static int setmask(long view, float x0, float y0, float x1, float y1) {
        return 0;
    }

    public static int enablemask(long view, int enabled) {
        return 0;
    }
}
