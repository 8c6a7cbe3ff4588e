package hosts.netconfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the place where a new device is set up (hardware, not rebuilt): the Wi-Fi that the
 * devices can join (ssid, password) and the device waiting for set-up (newDevice), reached on
 * loopback in the three ways the app hands it the Wi-Fi's name and password:
 * AP mode, the device's own hotspot: one line "@@|Z2|ssid|password|" over TCP to its set-up port
 * (settings aiot.ap.gateway and aiot.ap.port), answered "@@|Z2|uid|" before it joins;
 * smart config (ESP-Touch): the lengths of UDP packets (settings aiot.esptouch.host and .port),
 * answered once it joined by UDP to the app's port (aiot.esptouch.listen): SSID length + password
 * length, its six-byte MAC address, its IPv4 address;
 * sound wave: the tones of the sound SDK stand-in (setting aiot.sound.air), which also carry the
 * user's id. With the right name and password the device joins two seconds later (as a real one
 * takes to join and get an address, see NewDevice); with wrong ones it keeps waiting.
 */
public class NetConfigHost {

    private static final long JOIN_MS = 2000;

    /** The Wi-Fi next to the devices. */
    public volatile String ssid = "Home", password = "home-wifi-1";
    private volatile NewDevice waiting;
    private final ServerSocket ap;
    private final DatagramSocket esptouch;
    private final DatagramSocket air;
    private final int listen;

    public NetConfigHost() throws IOException {
        ap = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        esptouch = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        air = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        try (DatagramSocket free = new DatagramSocket(0)) {
            listen = free.getLocalPort();
        }
    }

    public NetConfigHost start() {
        run("netconfig-ap", () -> {
            while (true) {
                try (Socket socket = ap.accept()) {
                    apLine(socket);
                } catch (IOException | RuntimeException e) {
                    // the app left before it said all
                }
            }
        });
        run("netconfig-esptouch", this::esptouch);
        run("netconfig-air", () -> {
            while (true) {
                DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
                air.receive(packet);
                String[] tones = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).split("\n", -1);
                NewDevice device = waiting;
                if (device != null && tones.length == 4) {
                    if (!tones[3].isEmpty()) {
                        device.owner = tones[3];
                    }
                    join(device, tones[1], tones[2]);
                }
            }
        });
        return this;
    }

    /** Points the app's settings at these sockets. */
    public void point() {
        System.setProperty("aiot.ap.gateway", "127.0.0.1");
        System.setProperty("aiot.ap.port", String.valueOf(ap.getLocalPort()));
        System.setProperty("aiot.esptouch.host", "127.0.0.1");
        System.setProperty("aiot.esptouch.port", String.valueOf(esptouch.getLocalPort()));
        System.setProperty("aiot.esptouch.listen", String.valueOf(listen));
        System.setProperty("aiot.sound.air", "127.0.0.1:" + air.getLocalPort());
    }

    /** A device (UID: its MAC address in 12 hex digits) reset for set-up, the one waiting from now on. */
    public NewDevice newDevice(String uid, String owner) {
        NewDevice device = new NewDevice(uid, owner);
        waiting = device;
        return device;
    }

    /** AP mode: the app's line, the device's answer, then the device joins. */
    private void apLine(Socket socket) throws IOException {
        String[] line = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine().split("\\|", -1);
        NewDevice device = waiting;
        if (device == null || line.length < 4 || !line[0].equals("@@") || !line[1].equals("Z2")) {
            return;
        }
        OutputStream out = socket.getOutputStream();
        out.write(("@@|Z2|" + device.uid + "|\r\n").getBytes(StandardCharsets.UTF_8));
        socket.close();
        join(device, line[2], line[3]);
    }

    /** Smart config: reads the datum from the packets' lengths (see the app's EsptouchTaskImpl). */
    private void esptouch() throws IOException {
        Map<Integer, Integer> datum = new HashMap<>();
        int[] last = new int[3];
        while (true) {
            DatagramPacket packet = new DatagramPacket(new byte[600], 600);
            esptouch.receive(packet);
            int length = packet.getLength() - 40;
            if (length >= 472) {
                // the guide code: a run starts
                datum.clear();
                continue;
            }
            last[0] = last[1];
            last[1] = last[2];
            last[2] = length;
            int high = last[0], index = last[1] - 256, low = last[2];
            if (high < 0 || high > 255 || index < 0 || index > 255 || low < 0 || low > 255) {
                continue;
            }
            int b = (high & 0x0F) << 4 | (low & 0x0F);
            if (crc8(new byte[]{(byte) b, (byte) index}) == ((high & 0xF0) | low >> 4)) {
                datum.put(index, b);
            }
            Integer total = datum.get(0), passwordLength = datum.get(1);
            if (total == null || passwordLength == null || total < 9 + passwordLength) {
                continue;
            }
            byte[] bytes = new byte[total];
            int known = 0;
            for (; known < total && datum.containsKey(known); known++) {
                bytes[known] = (byte) (int) datum.get(known);
            }
            if (known < total) {
                continue;
            }
            datum.clear();
            byte[] ssid = Arrays.copyOfRange(bytes, 9 + passwordLength, total);
            NewDevice device = waiting;
            if (device == null || crc8(ssid) != (bytes[2] & 0xFF)) {
                continue;
            }
            if (join(device, new String(ssid, StandardCharsets.UTF_8), new String(bytes, 9, passwordLength, StandardCharsets.UTF_8))) {
                byte[] reply = new byte[11];
                reply[0] = (byte) (total - 9);
                System.arraycopy(device.mac(), 0, reply, 1, 6);
                System.arraycopy(InetAddress.getLoopbackAddress().getAddress(), 0, reply, 7, 4);
                esptouch.send(new DatagramPacket(reply, reply.length, InetAddress.getLoopbackAddress(), listen));
            }
        }
    }

    /** The device takes the Wi-Fi's name and password and joins when they are right. */
    private boolean join(NewDevice device, String ssid, String password) {
        device.ssid = ssid;
        device.password = password;
        if (!this.ssid.equals(ssid) || !this.password.equals(password)) {
            return false;
        }
        waiting = null;
        try {
            Thread.sleep(JOIN_MS);
        } catch (InterruptedException e) {
            return false;
        }
        device.join();
        return true;
    }

    /** CRC-8/MAXIM, as ESP-Touch uses. */
    private static int crc8(byte[] bytes) {
        int crc = 0;
        for (byte b : bytes) {
            crc ^= b & 0xFF;
            for (int k = 0; k < 8; k++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0x8C : crc >>> 1;
            }
        }
        return crc;
    }

    private interface Loop {
        void run() throws IOException;
    }

    private static void run(String name, Loop loop) {
        Thread thread = new Thread(() -> {
            try {
                loop.run();
            } catch (IOException e) {
                // the socket closed
            }
        }, name);
        thread.setDaemon(true);
        thread.start();
    }
}
