package hosts.camera;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the camera vendor's servers (not rebuilt): the master server, which tells the app
 * which P2P server reaches a camera (GET getserverip?device_id=...), and that P2P server, through
 * which the app's P2P SDK (the stand-in p2ptransdk) reaches the cameras. Both listen on loopback.
 * The P2P link is one TCP connection per app client carrying messages of {int kind, int id, int
 * length, bytes}: from the app 1 login (UTF id, user, password), 2 command (id: cmd), 3 open
 * session (id: session, then int type), 4 close session, 5 session data; to the app 1 client
 * message (id: 4 state, 5 login reply, 6 online count), 2 command reply (id: cmd + 1), 3 session
 * frame (id: session).
 */
public class CameraHost {

    private final HttpServer master;
    private final ServerSocket p2p;
    private final Map<String, Camera> cameras = new ConcurrentHashMap<>();

    public CameraHost() throws IOException {
        master = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        master.createContext("/getserverip", this::serverIp);
        p2p = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    }

    public CameraHost start() {
        master.start();
        Thread accept = new Thread(() -> {
            while (!p2p.isClosed()) {
                try {
                    new Link(p2p.accept()).start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "camera-p2p-server");
        accept.setDaemon(true);
        accept.start();
        return this;
    }

    /** The master server's address, ending with '/'. */
    public String masterUrl() {
        return "http://127.0.0.1:" + master.getAddress().getPort() + "/";
    }

    /** A camera reached through these servers. */
    public Camera add(String uid, String password) {
        Camera camera = new Camera(uid, password);
        cameras.put(uid, camera);
        return camera;
    }

    public Camera camera(String uid) {
        return cameras.get(uid);
    }

    /** getserverip: the P2P server of a known camera; none (errcode 1) for another id. */
    private void serverIp(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String id = query == null ? "" : URLDecoder.decode(query.replaceFirst("^.*device_id=([^&]*).*$", "$1"), "UTF-8");
        String json = cameras.containsKey(id)
                ? "{\"errcode\":\"0\",\"device_list\":[{\"device_id\":\"" + id + "\",\"p2pserver_ip\":\"127.0.0.1\",\"p2pserver_port\":\"" + p2p.getLocalPort() + "\"}]}"
                : "{\"errcode\":\"1\",\"device_list\":[]}";
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** One app client's connection: its login, commands and sessions. */
    private class Link extends Thread {
        private final Socket socket;
        private final DataOutputStream out;
        private final Camera.Viewer viewer = new Camera.Viewer();
        private final Map<Integer, Thread> sessions = new ConcurrentHashMap<>();
        private Camera camera;

        Link(Socket socket) throws IOException {
            super("camera-p2p-link");
            setDaemon(true);
            this.socket = socket;
            out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        }

        @Override
        public void run() {
            try (DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()))) {
                while (true) {
                    int kind = in.readInt();
                    int id = in.readInt();
                    byte[] data = new byte[in.readInt()];
                    in.readFully(data);
                    take(kind, id, data);
                }
            } catch (IOException e) {
                // the app closed its client
            } finally {
                sessions.keySet().forEach(this::close);
                if (camera != null && camera.viewers.remove(viewer)) {
                    counted();
                }
            }
        }

        private void take(int kind, int id, byte[] data) throws IOException {
            if (kind == 1) {
                login(new DataInputStream(new java.io.ByteArrayInputStream(data)));
            } else if (camera == null) {
                return;
            } else if (kind == 2) {
                byte[] reply = camera.answer(viewer, id, data);
                if (reply != null) {
                    send(2, id + 1, reply);
                }
            } else if (kind == 3) {
                open(id, ByteBuffer.wrap(data).getInt());
            } else if (kind == 4) {
                close(id);
            } else if (kind == 5 && sessions.get(id) == TALK) {
                camera.hear(data);
            }
        }

        private void close(int id) {
            Thread session = sessions.remove(id);
            if (session == TALK) {
                camera.talking.decrementAndGet();
            } else if (session != null) {
                session.interrupt();
            }
        }

        /** Reports the traversal's state (msg 4) and, reached, the login's result (msg 5). */
        private void login(DataInputStream in) throws IOException {
            Camera found = cameras.get(in.readUTF());
            in.readUTF();
            String password = in.readUTF();
            if (found == null || !found.answering) {
                // direct traversal tried, then relay tried: the camera never answers
                send(1, 4, Camera.le(4).putInt(1).array());
                send(1, 4, Camera.le(4).putInt(3).array());
                return;
            }
            send(1, 4, Camera.le(4).putInt(2).array());
            if (!found.password.equals(password)) {
                send(1, 5, Camera.le(4).putInt(2).array());
                return;
            }
            // result, capabilities, key bitmap, frame interval (ms), frame rate, then 16 bytes:
            // [2] audio mode, [3] flags (bit 1: report on line)
            byte[] flags = new byte[16];
            flags[3] = 0x02;
            send(1, 5, Camera.le(28).putInt(0).putShort((short) 0).putShort((short) 0).putShort((short) 100)
                    .putShort((short) 10).put(flags).array());
            camera = found;
            viewer.counted = count -> send(1, 6, Camera.le(4).putShort((short) count).putShort((short) Camera.MAX_VIEWERS).array());
            camera.viewers.add(viewer);
            counted();
        }

        /** Tells every app watching the camera how many watch (msg 6). */
        private void counted() {
            for (Camera.Viewer watching : camera.viewers) {
                try {
                    watching.counted.accept(camera.viewers());
                } catch (IOException e) {
                    // that app's connection is closing
                }
            }
        }

        /** Session types: 1 live, 2 talk, 3 replay; others (4, audio alone) stay silent. */
        private void open(int id, int type) {
            Thread session;
            if ((type & 0xffff) == 1) {
                session = new Thread(() -> live(id), "camera-live");
            } else if ((type & 0xffff) == 3) {
                session = new Thread(() -> replay(id), "camera-replay");
            } else if ((type & 0xffff) == 2) {
                camera.talking.incrementAndGet();
                sessions.put(id, TALK);
                return;
            } else {
                sessions.put(id, SILENT);
                return;
            }
            session.setDaemon(true);
            sessions.put(id, session);
            session.start();
        }

        /** 10 pictures and 25 sound frames a second, each headed as the SDK's live frames are. */
        private void live(int id) {
            try {
                for (int tick = 0; sessions.get(id) == Thread.currentThread(); tick++) {
                    int millis = tick * 20;
                    if (tick % 5 == 0) {
                        byte[] picture = Camera.picture(tick / 5, 0);
                        send(3, id, Camera.le(28 + picture.length).putShort((short) 0).putShort((short) 1).putInt(millis)
                                .putInt(tick / 5).putShort((short) 1).putShort((short) 0).putInt(Camera.WIDTH)
                                .putInt(Camera.HEIGHT).putInt(0).put(picture).array());
                    }
                    if (tick % 2 == 0) {
                        byte[] sound = Camera.sound(tick / 2 * 320L);
                        send(3, id, Camera.le(20 + sound.length).putShort((short) 0).putShort((short) 2).putInt(millis)
                                .putInt(tick / 2).putShort((short) 0).putShort((short) 0).putInt(0).put(sound).array());
                    }
                    Thread.sleep(20);
                }
            } catch (IOException | InterruptedException e) {
                // session closed
            }
        }

        /** Plays the record the last seek chose, from there, 10 pictures a second, in record time. */
        private void replay(int id) {
            try {
                Camera.Record playing = null;
                LocalDateTime at = null;
                for (int frame = 0; sessions.get(id) == Thread.currentThread(); frame++) {
                    if (viewer.replayFrom != null) {
                        playing = viewer.replayRecord;
                        at = viewer.replayFrom;
                        viewer.replayFrom = null;
                    }
                    if (playing != null && at.isBefore(playing.end)) {
                        byte[] picture = Camera.picture(frame, playing.id);
                        send(3, id, Camera.le(28 + picture.length).putShort((short) 0).putShort((short) 1)
                                .putInt(Camera.high(at)).putInt(Camera.low(at)).putShort((short) 1).putShort((short) frame)
                                .putInt(Camera.WIDTH).putInt(Camera.HEIGHT).putInt(frame * 100).put(picture).array());
                        at = at.plusNanos(100_000_000L);
                    }
                    Thread.sleep(100);
                }
            } catch (IOException | InterruptedException e) {
                // session closed
            }
        }

        void send(int kind, int id, byte[] data) throws IOException {
            synchronized (out) {
                out.writeInt(kind);
                out.writeInt(id);
                out.writeInt(data.length);
                out.write(data);
                out.flush();
            }
        }
    }

    /** Markers of the sessions that run no thread. */
    private static final Thread TALK = new Thread();
    private static final Thread SILENT = new Thread();
}
