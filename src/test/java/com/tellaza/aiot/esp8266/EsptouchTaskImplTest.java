/*
 * Runs EsptouchTaskImpl against a device played by a thread on a loopback UDP socket. The task's
 * host, port and listening port come from system properties set before each test. The device
 * thread decodes what the task sends from packet lengths alone and answers once it has the whole
 * password. A second test interrupts a run that no device answers.
 */
package com.tellaza.aiot.esp8266;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EsptouchTaskImplTest {
    private DatagramSocket device;

    @Before
    public void pointAtLoopback() throws Exception {
        // The device socket takes any free loopback port; the task is pointed at it through
        // aiot.esptouch.port.
        device = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        // A socket on port 0 finds a free port for the task to listen on; the try block closes it,
        // so the port is free again when the task binds it.
        try (DatagramSocket free = new DatagramSocket(0)) {
            System.setProperty("aiot.esptouch.listen", String.valueOf(free.getLocalPort()));
        }
        System.setProperty("aiot.esptouch.host", "127.0.0.1");
        System.setProperty("aiot.esptouch.port", String.valueOf(device.getLocalPort()));
    }

    /** The device reads the password from the packet lengths, answers, and its BSSID is the result. */
    @Test
    public void deviceReplyReachesTheResult() throws Exception {
        AtomicReference<String> heard = new AtomicReference<>();
        // Each packet's length less 40 is one number; three in a row read as high, index plus 256,
        // and low. For index 9 the middle packet is 305 bytes long. The data byte is high's low
        // nibble then low's low nibble. It is kept only when its crc8 with the index matches
        // high's high nibble then low's high nibble.
        Thread deviceThread = new Thread(() -> {
            Map<Integer, Integer> datum = new HashMap<>();
            int[] last = new int[3];
            try {
                while (true) {
                    DatagramPacket packet = new DatagramPacket(new byte[600], 600);
                    device.receive(packet);
                    // The three most recent lengths slide along by one on each packet, so any
                    // three consecutive packets are tried as a group.
                    last[0] = last[1];
                    last[1] = last[2];
                    last[2] = packet.getLength() - 40;
                    int high = last[0], index = last[1] - 256, low = last[2];
                    if (high >= 0 && high < 256 && index >= 0 && index < 256 && low >= 0 && low < 256) {
                        int b = (high & 0x0F) << 4 | (low & 0x0F);
                        if (EsptouchTaskImpl.crc8(new byte[]{(byte) b, (byte) index}) == ((high & 0xF0) | low >> 4)) {
                            datum.put(index, b);
                        }
                    }
                    // Index 0 holds a total and index 1 the password's length; the password's
                    // bytes start at index 9.
                    Integer total = datum.get(0), pwdLen = datum.get(1);
                    if (total == null || pwdLen == null) continue;
                    StringBuilder pwd = new StringBuilder();
                    for (int i = 9; i < 9 + pwdLen && datum.containsKey(i); i++) pwd.append((char) (int) datum.get(i));
                    // The password is taken only when every index from 9 to 8 plus its length has
                    // arrived; otherwise the thread keeps listening.
                    if (pwd.length() < pwdLen) continue;
                    heard.set(pwd.toString());
                    // The reply starts with the total less nine, then six bytes the test expects
                    // back as the BSSID, then 127.0.0.1. It goes to the port the task listens on.
                    byte[] reply = {(byte) (total - 9), 0x18, (byte) 0xfe, 0x34, (byte) 0xa1, (byte) 0xb2, (byte) 0xc3, 127, 0, 0, 1};
                    device.send(new DatagramPacket(reply, reply.length, InetAddress.getLoopbackAddress(), Integer.getInteger("aiot.esptouch.listen")));
                    return;
                }
            } catch (Exception ignored) {
            }
        });
        deviceThread.start();

        List<IEsptouchResult> results = new EsptouchTaskImpl("home", "aa:bb:cc:dd:ee:ff", "secret1",
                RuntimeEnvironment.getApplication()).executeForResults(1);
        // Closing the socket makes a blocked receive throw, so the device thread ends through its
        // catch.
        device.close();

        assertEquals("secret1", heard.get());
        assertTrue(results.get(0).isSuc());
        assertEquals("18fe34a1b2c3", results.get(0).getBssid());
    }

    @Test
    public void interruptEndsTheRunAsCancelled() throws Exception {
        EsptouchTaskImpl task = new EsptouchTaskImpl("home", "aa:bb:cc:dd:ee:ff", "secret1", RuntimeEnvironment.getApplication());
        new Thread(() -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException ignored) {
            }
            // The interrupt comes 300 ms into a run that no device answers; the first result must
            // then be cancelled, not successful.
            task.interrupt();
        }).start();
        List<IEsptouchResult> results = task.executeForResults(1);
        device.close();

        assertTrue(results.get(0).isCancelled());
        assertFalse(results.get(0).isSuc());
    }
}
