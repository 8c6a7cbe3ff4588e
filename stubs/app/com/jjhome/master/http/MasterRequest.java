// Stand-in for the camera vendor's master-server client (com.jjhome.master.http, not served): asks
// the master server which P2P server serves a camera. The answer is the server's JSON, e.g.
// {"errcode":0,"device_list":[{"device_id":"...","p2pserver_ip":"...","p2pserver_port":...}]}.
// The server's address is the setting aiot.master.url.
package com.jjhome.master.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MasterRequest {
    public static String serverUrl = "http://master.example:8080/";

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MasterRequest(Context context) {
    }

    /**
     * Looks the camera up on the master server; the callbacks run on the main thread.
     */
    public void getServerIp(String did, RequestCallback callback) {
        callback.onStart();
        HttpUrl url = HttpUrl.get(System.getProperty("aiot.master.url", serverUrl)).newBuilder().addPathSegment("getserverip")
                .addQueryParameter("device_id", did).build();
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> {
                    callback.onFailure(-1, e.getMessage());
                    callback.onFinish();
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() != null ? response.body().string() : "";
                int code = response.code();
                mainHandler.post(() -> {
                    if (code == 200) {
                        callback.onSuccess(body);
                    } else {
                        callback.onFailure(code, body);
                    }
                    callback.onFinish();
                });
            }
        });
    }
}
