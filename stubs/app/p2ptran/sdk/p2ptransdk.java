// Stand-in for the camera vendor's native P2P SDK (p2ptran.sdk, a JNI library; not served). The
// SDK's objects (readers, frames, clients, sessions, decoders, MP4 files, views) live in one
// in-memory handle table. A client reaches its camera through the P2P server that the master
// server names ("ip-port"): one TCP connection carrying messages of {int kind, int id, int length,
// bytes} (the host's side, with the protocol, is stubs/hosts/hosts/camera/CameraHost); what comes
// back is queued as frames on the client's and the sessions' readers. No codec runs: a video
// frame carries its picture as planar YUV 4:2:0 after its 28-byte header and an audio frame its
// PCM after 20 bytes, and the decoders hand those on as results; AEEncode passes PCM on. Nothing
// is drawn. Time2HL / HL2Time and P2PYUV2RGB convert for real; MP4Open..MP4Close write the
// frames they are given to the file as they come.
package p2ptran.sdk;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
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
        volatile Socket socket;
        DataOutputStream out;
        final Map<Long, Session> sessions = new ConcurrentHashMap<>();

        /** Sends one message to the P2P server; false when not connected. */
        boolean send(int kind, long id, byte[] data, int len) {
            Socket s = socket;
            if (s == null) {
                return false;
            }
            try {
                synchronized (this) {
                    out.writeInt(kind);
                    out.writeInt((int) id);
                    out.writeInt(len);
                    out.write(data, 0, len);
                    out.flush();
                }
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }

    static class Session {
        long peer, reader;
        int type;
    }

    static class Decoder {
        int type, yOffset, queueSize;
        final Queue<byte[][]> results = new ConcurrentLinkedQueue<>();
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

    /**
     * server is "ip-port" as the master server gives it. Connects and logs in on a thread of its
     * own, which then queues what the server sends; a server that cannot be reached leaves the
     * client trying (message 4, type 1).
     */
    public static int P2PClientLogin(long client, String server, int flags, String deviceId, String user, String password) {
        Client c = get(client, Client.class);
        if (c == null) {
            return -1;
        }
        c.server = server;
        c.deviceId = deviceId;
        c.user = user;
        c.password = password;
        Thread link = new Thread(() -> link(c), "p2p-client");
        link.setDaemon(true);
        link.start();
        return 0;
    }

    private static void link(Client c) {
        int dash = c.server.lastIndexOf('-');
        try (Socket socket = new Socket(c.server.substring(0, dash), Integer.parseInt(c.server.substring(dash + 1)))) {
            c.out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            c.socket = socket;
            ByteArrayOutputStream login = new ByteArrayOutputStream();
            DataOutputStream fields = new DataOutputStream(login);
            fields.writeUTF(c.deviceId);
            fields.writeUTF(c.user);
            fields.writeUTF(c.password == null ? "" : c.password);
            c.send(1, 0, login.toByteArray(), login.size());
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            while (true) {
                int kind = in.readInt();
                int id = in.readInt();
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                if (kind == 3) {
                    Session s = c.sessions.get((long) id);
                    if (s != null) {
                        queue(s.reader, 0, 1, data);
                    }
                } else {
                    // client messages carry no user data; command replies carry the client's
                    queue(c.reader, id, kind == 1 ? 0 : 1, data);
                }
            }
        } catch (IOException | RuntimeException e) {
            if (c.socket == null) {
                queue(c.reader, 4, 0, ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(1).array());
            }
        } finally {
            c.socket = null;
        }
    }

    private static void queue(long reader, int msg, long userData, byte[] data) {
        Reader r = get(reader, Reader.class);
        if (r != null) {
            Frame f = new Frame();
            f.msg = msg;
            f.userData = userData;
            f.data = data;
            r.frames.add(put(f));
        }
    }

    public static int P2PClientLogout(long client) {
        Client c = get(client, Client.class);
        if (c == null) {
            return -1;
        }
        close(c);
        return 0;
    }

    private static void close(Client c) {
        Socket s = c.socket;
        c.socket = null;
        try {
            if (s != null) {
                s.close();
            }
        } catch (IOException e) {
            // already closed
        }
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
        Client c = get(client, Client.class);
        if (c == null) {
            return -1;
        }
        return c.send(2, cmd, data == null ? new byte[0] : data, data == null ? 0 : len) ? 0 : -1;
    }

    /** Deleting a session closes it on the camera; deleting a client ends its connection. */
    public static int P2PDeleteObject(long handle) {
        Object o = objects.remove(handle);
        if (o instanceof Session) {
            Client c = get(((Session) o).peer, Client.class);
            if (c != null && c.sessions.remove(handle) != null) {
                c.send(4, handle, new byte[0], 0);
            }
        } else if (o instanceof Client) {
            close((Client) o);
        }
        return o == null ? -1 : 0;
    }

    /** Opens a session of the type (1 live, 2 talk, 3 replay) with the client's camera. */
    public static long P2PCreateSession(long peer, int type, long reader, byte[] config, int configLen, int blockSize, int retry) {
        Session s = new Session();
        s.peer = peer;
        s.type = type;
        s.reader = reader;
        long handle = put(s);
        Client c = get(peer, Client.class);
        if (c != null) {
            c.sessions.put(handle, s);
            c.send(3, handle, ByteBuffer.allocate(4).putInt(type).array(), 4);
        }
        return handle;
    }

    public static int P2PSessionSend(long session, byte[] data, int len) {
        Session s = get(session, Session.class);
        Client c = s == null ? null : get(s.peer, Client.class);
        return c != null && c.send(5, session, data, len) ? len : -1;
    }

    /** Types 1 and 3 decode video, 10 audio. queueSize 0 keeps only the newest result. */
    public static long P2PCreateFrameDecoder(int type, int queueSize, int bufferSize) {
        Decoder d = new Decoder();
        d.type = type;
        d.queueSize = queueSize;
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

    /**
     * Takes the picture (video: width and height at 16 and 20, YUV 4:2:0 from 28) or the PCM
     * (audio: from 20) out of a frame as a result: a header (video: 28 bytes, width, height and
     * size from 16; audio: 20 bytes, size at 16), then the data. Returns 1 for a result, else 0.
     */
    public static int P2PFrameDecode(long decoder, byte[] data, int offset, int len) {
        Decoder d = get(decoder, Decoder.class);
        if (d == null || len < 28 || (d.queueSize > 0 && d.results.size() >= d.queueSize)) {
            return 0;
        }
        ByteBuffer frame = ByteBuffer.wrap(data, offset, len).order(ByteOrder.LITTLE_ENDIAN);
        ByteBuffer header;
        byte[] result;
        if (d.type == 10) {
            result = new byte[len - 20];
            header = ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 0).putShort((short) 2)
                    .putInt(0).putInt(0).putInt(0).putInt(result.length);
            System.arraycopy(data, offset + 20, result, 0, result.length);
        } else {
            int width = frame.getInt(offset + 16), height = frame.getInt(offset + 20);
            if (width <= 0 || height <= 0 || len - 28 != width * height * 3 / 2) {
                return 0;
            }
            result = new byte[len - 28];
            header = ByteBuffer.allocate(28).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 0).putShort((short) 1)
                    .putInt(0).putInt(0).putInt(0).putInt(width).putInt(height).putInt(result.length);
            System.arraycopy(data, offset + 28, result, 0, result.length);
        }
        if (d.queueSize == 0) {
            d.results.clear();
        }
        d.results.add(new byte[][]{header.array(), result});
        return 1;
    }

    public static int P2PGetResultHeaderLength(long decoder) {
        Decoder d = get(decoder, Decoder.class);
        byte[][] r = d == null ? null : d.results.peek();
        return r == null ? 0 : r[0].length;
    }

    public static int P2PGetResultHeader(long decoder, byte[] buffer, int len) {
        return copyResult(decoder, 0, buffer, len);
    }

    public static int P2PGetResultByteData(long decoder, byte[] buffer, int len) {
        return copyResult(decoder, 1, buffer, len);
    }

    private static int copyResult(long decoder, int part, byte[] buffer, int len) {
        Decoder d = get(decoder, Decoder.class);
        byte[][] r = d == null ? null : d.results.peek();
        if (r == null) {
            return 0;
        }
        int n = Math.min(len, Math.min(r[part].length, buffer.length));
        System.arraycopy(r[part], 0, buffer, 0, n);
        return n;
    }

    public static int P2PReleaseResultData(long decoder) {
        Decoder d = get(decoder, Decoder.class);
        if (d != null) {
            d.results.poll();
        }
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
