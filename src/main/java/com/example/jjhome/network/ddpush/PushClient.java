package com.example.jjhome.network.ddpush;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Arrays;

/**
 * DDPush UDP client. One worker thread sends a heartbeat to the push server every heartbeat
 * interval while the network is up, and hands every valid packet that comes back to onMessage,
 * then acknowledges it. A packet from this client has the PushPacket header (flag 0, version,
 * command, 2-byte big-endian length) and the 16-byte device id as payload; command 0 is the
 * heartbeat, and an acknowledgement repeats the command it answers. When nothing has come back
 * for three heartbeat intervals, onConnectionLost is called once.
 */
public abstract class PushClient implements Runnable {
    private final byte[] deviceId;
    private final int protocolVersion;
    private final InetSocketAddress server;
    private int heartbeatSeconds = 50;
    private volatile DatagramSocket socket;
    private long lastSent;
    private long lastReceived;

    public PushClient(byte[] deviceId, int protocolVersion, String ip, int port) throws Exception {
        if (deviceId == null || deviceId.length != 16) {
            throw new IllegalArgumentException("device id must be 16 bytes");
        }
        this.deviceId = deviceId;
        this.protocolVersion = protocolVersion;
        this.server = new InetSocketAddress(ip, port);
    }

    public abstract boolean isNetworkAvailable();

    public abstract void onConnectionLost();

    public abstract void onMessage(PushPacket message);

    public void setHeartbeatInterval(int seconds) {
        heartbeatSeconds = seconds;
    }

    public synchronized void start() throws SocketException {
        if (socket != null) {
            return;
        }
        socket = new DatagramSocket();
        socket.setSoTimeout(1000);
        lastSent = 0;
        lastReceived = System.currentTimeMillis();
        new Thread(this, "PushClient").start();
    }

    public synchronized void stop() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    @Override
    public void run() {
        DatagramSocket s = socket;
        byte[] buffer = new byte[5 + 65535];
        boolean lost = false;
        while (s != null && s == socket) {
            long now = System.currentTimeMillis();
            if (now - lastSent >= heartbeatSeconds * 1000L && isNetworkAvailable()) {
                send(s, 0);
                lastSent = now;
            }
            try {
                DatagramPacket received = new DatagramPacket(buffer, buffer.length);
                s.receive(received);
                PushPacket packet = new PushPacket(received.getSocketAddress(),
                        Arrays.copyOf(received.getData(), received.getLength()));
                if (!packet.isValid()) {
                    continue;
                }
                lastReceived = System.currentTimeMillis();
                lost = false;
                if (packet.getCommand() != 0) {
                    onMessage(packet);
                    send(s, packet.getCommand());
                }
            } catch (SocketTimeoutException e) {
                if (!lost && now - lastReceived > 3 * heartbeatSeconds * 1000L) {
                    lost = true;
                    onConnectionLost();
                }
            } catch (IOException e) {
                // The socket was closed by stop().
                return;
            }
        }
    }

    private void send(DatagramSocket s, int command) {
        byte[] data = new byte[5 + deviceId.length];
        data[1] = (byte) protocolVersion;
        data[2] = (byte) command;
        data[4] = (byte) deviceId.length;
        System.arraycopy(deviceId, 0, data, 5, deviceId.length);
        try {
            s.send(new DatagramPacket(data, data.length, server));
        } catch (IOException e) {
            // No route now; the next heartbeat tries again.
        }
    }
}
