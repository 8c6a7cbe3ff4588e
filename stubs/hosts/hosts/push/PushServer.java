package hosts.push;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the camera vendor's DDPush server (the UDP push host of
 * com.example.jjhome.network.ddpush), on loopback. It speaks the client's protocol: packets are a
 * 5-byte header (flag, version, command, 2-byte big-endian length) and a payload. A client is known
 * by the 16-byte id its heartbeats (command 0) carry, and each heartbeat is answered. A message
 * pushed to a client goes to the address of its last heartbeat, and again on each heartbeat until
 * the client acknowledges it (a packet repeating the message's command).
 */
public class PushServer {

    private DatagramSocket socket;
    private final Map<String, SocketAddress> clients = new ConcurrentHashMap<>();
    private final Map<String, List<byte[]>> pending = new ConcurrentHashMap<>();

    public PushServer start() throws IOException {
        socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "push-server");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public String ip() {
        return socket.getLocalAddress().getHostAddress();
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** Whether a client with this id has sent a heartbeat. */
    public boolean online(byte[] clientId) {
        return clients.containsKey(Arrays.toString(clientId));
    }

    /** Pushes a message (a command and its payload) to a client; it is kept until acknowledged. */
    public void push(byte[] clientId, int command, byte[] payload) {
        byte[] packet = new byte[5 + payload.length];
        packet[1] = 1;
        packet[2] = (byte) command;
        packet[3] = (byte) (payload.length >> 8);
        packet[4] = (byte) payload.length;
        System.arraycopy(payload, 0, packet, 5, payload.length);
        String key = Arrays.toString(clientId);
        pending.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>()).add(packet);
        resend(key);
    }

    /** The messages pushed to a client that it has not acknowledged yet. */
    public int unacknowledged(byte[] clientId) {
        List<byte[]> list = pending.get(Arrays.toString(clientId));
        return list == null ? 0 : list.size();
    }

    private void serve() {
        byte[] buffer = new byte[5 + 65535];
        while (true) {
            DatagramPacket received = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(received);
            } catch (IOException e) {
                return;
            }
            if (received.getLength() < 5 + 16) {
                continue;
            }
            int command = buffer[2] & 0xff;
            String key = Arrays.toString(Arrays.copyOfRange(buffer, 5, 5 + 16));
            clients.put(key, received.getSocketAddress());
            if (command == 0) {
                send(key, new byte[]{0, 1, 0, 0, 0});
                resend(key);
            } else {
                List<byte[]> list = pending.getOrDefault(key, new CopyOnWriteArrayList<>());
                for (byte[] packet : list) {
                    if ((packet[2] & 0xff) == command) {
                        list.remove(packet);
                        break;
                    }
                }
            }
        }
    }

    private void resend(String key) {
        for (byte[] packet : pending.getOrDefault(key, new CopyOnWriteArrayList<>())) {
            send(key, packet);
        }
    }

    private void send(String key, byte[] packet) {
        SocketAddress client = clients.get(key);
        if (client == null) {
            return;
        }
        try {
            socket.send(new DatagramPacket(packet, packet.length, client));
        } catch (IOException e) {
            // The client is reached again on its next heartbeat.
        }
    }
}
