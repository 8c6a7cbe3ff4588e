package com.tellaza.aiot.esp8266;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * ESP-Touch smart config. The Wi-Fi settings travel in the lengths of UDP broadcast packets: the
 * guide code 515..512 for 2 s, then the datum code for 4 s, in turn. Datum byte b at index i takes
 * three lengths: 40 + (crc high nibble | b high nibble), 40 + 256 + i, 40 + (crc low nibble | b low
 * nibble), crc being the CRC-8 of b and i. The datum: total length, password length, CRC-8 of the
 * SSID, CRC-8 of the BSSID, XOR of the other bytes, the phone's IPv4 address, password, SSID, then
 * the BSSID. A device that joined answers by UDP to port 18266: one byte SSID length + password
 * length, then its own six-byte BSSID and four-byte IPv4 address. The addresses are settings
 * (aiot.esptouch.host, .port, .listen) that runs and tests point at loopback.
 */
public class EsptouchTaskImpl implements IEsptouchTask {
    private static final long TIMEOUT_MS = 58000;

    private final byte[] ssid;
    private final byte[] bssid = new byte[6];
    private final byte[] password;
    private final int localIp;
    private volatile boolean interrupted;

    public EsptouchTaskImpl(String apSsid, String apBssid, String apPassword, Context context) {
        ssid = apSsid.getBytes(StandardCharsets.UTF_8);
        password = apPassword == null ? new byte[0] : apPassword.getBytes(StandardCharsets.UTF_8);
        String[] parts = apBssid == null ? new String[0] : apBssid.split(":");
        for (int i = 0; i < parts.length && i < 6; i++) {
            bssid[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        localIp = wifi.getConnectionInfo().getIpAddress();
    }

    @Override
    public List<IEsptouchResult> executeForResults(int expectTaskResultCount) {
        Map<String, IEsptouchResult> results = new LinkedHashMap<>();
        int[] guide = {515, 514, 513, 512};
        int[] datum = datumCode();
        try (DatagramSocket sender = new DatagramSocket(); DatagramSocket receiver = new DatagramSocket(Integer.getInteger("aiot.esptouch.listen", 18266))) {
            sender.setBroadcast(true);
            // the wait for a reply also spaces the packets 8 ms apart
            receiver.setSoTimeout(8);
            InetAddress target = InetAddress.getByName(System.getProperty("aiot.esptouch.host", "255.255.255.255"));
            int targetPort = Integer.getInteger("aiot.esptouch.port", 7001);
            long start = System.currentTimeMillis();
            for (int n = 0; !interrupted && results.size() < expectTaskResultCount
                    && System.currentTimeMillis() - start < TIMEOUT_MS; n++) {
                int[] code = (System.currentTimeMillis() - start) % 6000 < 2000 ? guide : datum;
                int length = code[n % code.length];
                sender.send(new DatagramPacket(new byte[length], length, target, targetPort));
                DatagramPacket reply = new DatagramPacket(new byte[16], 16);
                try {
                    receiver.receive(reply);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                byte[] r = reply.getData();
                if (reply.getLength() >= 11 && (r[0] & 0xFF) == ssid.length + password.length) {
                    StringBuilder device = new StringBuilder();
                    for (int i = 1; i < 7; i++) {
                        device.append(String.format("%02x", r[i]));
                    }
                    results.put(device.toString(), new Result(true, false, device.toString()));
                }
            }
        } catch (IOException e) {
            Log.e("EsptouchTaskImpl", "esptouch failed", e);
        }
        if (results.isEmpty()) {
            results.put("", new Result(false, interrupted, null));
        }
        return new ArrayList<>(results.values());
    }

    @Override
    public void interrupt() {
        interrupted = true;
    }

    private int[] datumCode() {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.write(5 + 4 + password.length + ssid.length);
        data.write(password.length);
        data.write(crc8(ssid));
        data.write(crc8(bssid));
        data.write(0);
        for (int i = 0; i < 4; i++) {
            data.write(localIp >> (8 * i));
        }
        data.write(password, 0, password.length);
        data.write(ssid, 0, ssid.length);
        data.write(bssid, 0, bssid.length);
        byte[] bytes = data.toByteArray();
        int xor = 0;
        for (byte b : bytes) {
            xor ^= b;
        }
        bytes[4] = (byte) xor;
        int[] lengths = new int[bytes.length * 3];
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i] & 0xFF;
            int crc = crc8(new byte[]{bytes[i], (byte) i});
            lengths[3 * i] = 40 + ((crc & 0xF0) | (b >> 4));
            lengths[3 * i + 1] = 40 + 256 + i;
            lengths[3 * i + 2] = 40 + ((crc & 0x0F) << 4 | (b & 0x0F));
        }
        return lengths;
    }

    /** CRC-8/MAXIM: reflected polynomial 0x8C, initial value 0. */
    static int crc8(byte[] bytes) {
        int crc = 0;
        for (byte b : bytes) {
            crc ^= b & 0xFF;
            for (int k = 0; k < 8; k++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0x8C : crc >>> 1;
            }
        }
        return crc;
    }

    private static class Result implements IEsptouchResult {
        private final boolean suc;
        private final boolean cancelled;
        private final String bssid;

        Result(boolean suc, boolean cancelled, String bssid) {
            this.suc = suc;
            this.cancelled = cancelled;
            this.bssid = bssid;
        }

        @Override
        public boolean isSuc() {
            return suc;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public String getBssid() {
            return bssid;
        }
    }
}
