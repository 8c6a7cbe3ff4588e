/*
 * Runs a real PushClient against a UDP socket on the loopback address that acts as the server. The
 * test checks three things: the client's first datagram is a heartbeat, a command-17 packet with
 * only 16 payload bytes is dropped, and a command-103 packet reaches onMessage and is sent back to
 * the server unchanged. packet builds the 5-byte header plus payload used on both sides. receive
 * records the sender, so the server's replies reach the client's port.
 */
package com.example.jjhome.network.ddpush;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PushClientTest {

    @Test
    public void heartbeatGoesOutAndValidPushesAreHandedOnAndAcknowledged() throws Exception {
        // Sixteen bytes of 7, used as both the client's id and the payload of every test packet.
        byte[] id = new byte[16];
        Arrays.fill(id, (byte) 7);
        BlockingQueue<PushPacket> messages = new LinkedBlockingQueue<>();
        // Port 0 lets the system pick a free port; try-with-resources closes the socket at the
        // end.
        try (DatagramSocket server = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            // Each receive fails after 5 seconds instead of hanging the test.
            server.setSoTimeout(5000);
            // The overrides report the network as always available, ignore a lost connection and
            // queue each message for the test thread.
            PushClient client = new PushClient(id, 1, "127.0.0.1", server.getLocalPort()) {
                @Override
                public boolean isNetworkAvailable() {
                    return true;
                }

                @Override
                public void onConnectionLost() {
                }

                @Override
                public void onMessage(PushPacket message) {
                    messages.add(message);
                }
            };
            client.start();
            try {
                byte[] heartbeat = receive(server);
                // The heartbeat is command 0 carrying the id, i.e. bytes 0, 1, 0, 0, 16 followed
                // by sixteen 7s.
                assertArrayEquals(packet(1, 0, id), heartbeat);
                // The client's address and port as the server saw them; the server's sends must go
                // there.
                SocketAddress phone = lastSender;
                // A real-time event (17) must carry 31 bytes: this one is dropped.
                send(server, packet(1, 17, id), phone);
                // Sent after the command-17 packet, so if the first message polled is 103, the 17
                // was not passed on.
                send(server, packet(1, 103, id), phone);
                PushPacket message = messages.poll(5, TimeUnit.SECONDS);
                assertEquals(103, message.getCommand());
                // The acknowledgement is expected to be byte for byte the packet that was pushed.
                assertArrayEquals(packet(1, 103, id), receive(server));
            } finally {
                // In finally, so a failed assertion still stops the client.
                client.stop();
            }
        }
    }

    /**
     * Overwritten by each receive with the sender of the latest datagram.
     */
    private SocketAddress lastSender;

    private byte[] receive(DatagramSocket server) throws Exception {
        DatagramPacket p = new DatagramPacket(new byte[1024], 1024);
        server.receive(p);
        lastSender = p.getSocketAddress();
        return Arrays.copyOf(p.getData(), p.getLength());
    }

    private static void send(DatagramSocket server, byte[] data, SocketAddress to) throws Exception {
        server.send(new DatagramPacket(data, data.length, to));
    }

    /**
     * Byte 1 is the version, byte 2 the command and byte 4 the payload length, with bytes 0 and 3
     * left zero and the payload from byte 5. The length must fit in one byte.
     */
    private static byte[] packet(int version, int command, byte[] payload) {
        byte[] data = new byte[5 + payload.length];
        data[1] = (byte) version;
        data[2] = (byte) command;
        data[4] = (byte) payload.length;
        System.arraycopy(payload, 0, data, 5, payload.length);
        return data;
    }
}
