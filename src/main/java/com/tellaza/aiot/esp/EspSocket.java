/*
 * Sends one text command to a device gateway over TCP and keeps the reply in static fields.
 * sendAndReceive connects, writes a frame made of header, os, information and trailer, and reads
 * until the peer closes or a read fails. It then strips the header and the trailing field from the
 * reply. Callers fetch the payload once with takeResponse, and close shuts the shared socket and
 * stops pending connection attempts.
 */
package com.tellaza.aiot.esp;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;

public class EspSocket {
    private static Socket socket;
    /**
     * Set to 1 by close and reset to 0 at the start of each send; while it is 1, the connect loop
     * and connectSocket stop trying.
     */
    private static int abortFlag;
    private static boolean keepAlive = true;
    /**
     * Parsed payload of the last successful exchange, cleared when takeResponse reads it.
     */
    private static String response;
    /**
     * Raw reply text of the last exchange, cleared when takeReceivedData reads it.
     */
    private static String receivedData;
    /**
     * Every outgoing frame starts with this header, and a reply counts only if it starts with it
     * too.
     */
    private static String header = "@@|Z2|";
    private static String trailer = "|\r\n";
    private static PrintWriter writer;
    private static InputStream inputStream;
    /**
     * Returns true only when a non-empty reply begins with the header, and then stores the payload
     * for takeResponse.
     */
    public static boolean sendAndReceive(String ip,String os,String information) {
        try {
            abortFlag = 0;
            //创建 socket,请求服务器
            Log.e("EspSocket", "发送数据为"+header+os+"|"+information+trailer);
            Log.e("网关IP",ip);
            StringBuffer response = new StringBuffer();
            inputStream = null;
            // Each outer round makes up to three connect attempts, numbered i*3+j (0 to 8) only
            // for the log.
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    if (abortFlag == 1)
                        break;
                    boolean isConnected = connectSocket(ip, i * 3 + j);
                    if (isConnected) {
                        break;
                    }
                }
                if (socket == null)
                    break;
                // A read that waits 5000 ms for data throws, which ends the read loop below.
                socket.setSoTimeout(5000);
                //发送数据
                writer = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8));
                writer.write(header+os+"|"+information+trailer);
                writer.flush();
                //接受返回数据
                if (!socket.isClosed() && socket.isConnected() && !socket.isInputShutdown())
                    inputStream = socket.getInputStream();
                ByteArrayOutputStream array = new ByteArrayOutputStream();
                byte[] bytes;
                int num;
                try {
                    while (true) {
                        // Reads up to 7140 bytes at a time and appends them until the stream
                        // returns -1.
                        bytes = new byte[7140];
                        if (!socket.isClosed() && socket.isConnected() && !socket.isInputShutdown()) {
                            num = inputStream.read(bytes);
                            if (num > 1024) {
                                System.out.println(bytes);
                            }
                            if (num != -1)
                                array.write(bytes, 0, num);
                            else
                                break;
                        } else
                            break;
                    }
                } catch (Exception e) {
                    // a read error such as the timeout ends the reading
                    e.getStackTrace();
                }
                // Closing sets abortFlag to 1 and clears socket.
                close(false);
                writer.close();
                bytes = array.toByteArray();
                response.append(new String(bytes, 0, bytes.length, StandardCharsets.UTF_8));
                array.close();
                inputStream.close();
                if(keepAlive){
                    Log.e("HttpUtil", "SocketClose");
                    break;
                }else {
                    if (!response.toString().equals(""))
                        break;
                }
            }
            Log.e("HttpUtil", "接收数据"+response.toString());
            receivedData = response.toString();
            String back = takeReceivedData();
            if (back.isEmpty()) {
                return false;
            }
            if (back.startsWith(header)) {
                // Math.max keeps the end index from falling before the start. For example,
                // "@@|Z2|OK|\r\n" gives "OK", and a reply equal to the header gives "".
                EspSocket.response = back.substring(header.length(), Math.max(header.length(), back.lastIndexOf("|")));
                return true;
            } else {
                return false;
            }
        } catch (UnknownHostException e) {
            Log.e("HttpUtil", "UnknownHostException");
            return false;
        } catch (IOException e) {
            Log.e("HttpUtil", "IOException");
            // Closes with the current keepAlive value and reports failure, which also covers
            // sending on a socket whose connects all failed.
            close(keepAlive);
            return false;
        }
    }

    public static String takeReceivedData() {
        String data = receivedData == null ? "" : receivedData;
        receivedData = null;
        return data;
    }

    /**
     * Always replaces the shared socket with a new one. It returns true if the connect succeeds,
     * or if an abort is pending, after closing that socket.
     */
    private static boolean connectSocket(String ip,int attempt) {
        socket = new Socket();
        try {
            Log.e("ESPSocket", "ESPSocket" + attempt);
            if (abortFlag == 1) {
                socket.close();
                return true;
            }
            // The port comes from the system property aiot.ap.port and defaults to 9999. The
            // connect times out after 3000 ms.
            socket.connect(new InetSocketAddress(ip, Integer.getInteger("aiot.ap.port", 9999)), 3000);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Besides closing, it records the keepAlive mode and raises abortFlag, so a send in progress
     * stops making connect attempts.
     */
    public static void close(boolean keepAlive) {
        EspSocket.keepAlive = keepAlive;
        if (socket != null) {
            try {
                abortFlag = 1;
                socket.close();
                socket = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    public static String takeResponse() {
        String res = response;
        response = null;
        return res;
    }

}
