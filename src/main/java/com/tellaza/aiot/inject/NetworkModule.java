package com.tellaza.aiot.inject;

import android.content.Context;

import com.google.gson.Gson;
import com.tellaza.aiot.data.remote.DeviceService;
import com.tellaza.aiot.data.remote.MessageService;
import com.tellaza.aiot.data.remote.SystemService;
import com.tellaza.aiot.data.remote.UserService;
import com.tellaza.aiot.net.gson.GsonConverterFactory2;
import com.tellaza.aiot.net.retrofit.Interceptor.RequestInterceptListener;
import com.tellaza.aiot.net.retrofit.Interceptor.SignParamInterceptor;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkModule {

    private RequestInterceptListener interceptListener;

    public NetworkModule(RequestInterceptListener interceptListener) {
        this.interceptListener = interceptListener;
    }

    OkHttpClient createOkHttpClient(Context context) {
        // Cache
        File cacheDir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable, so the internal
        // cache is used instead.
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        // Connect, write and read each time out after 40 seconds. The response cache is capped at
        // 80 * 1024 * 1024 = 83,886,080 bytes.
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置超时和重新连接
        builder.connectTimeout(40, TimeUnit.SECONDS)
            .writeTimeout(40, TimeUnit.SECONDS)
            .readTimeout(40, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .cache(new Cache(cacheDir, 80 * 1024 * 1024))// 缓存
            .addInterceptor(new SignParamInterceptor(interceptListener));
        return builder.build();
    }

    /**
     * Converter factories are asked in the order added, so GsonConverterFactory2 handles every
     * type it accepts. The stock Gson converter is reached only for the rest. Service methods are
     * checked at first call, and calls are subscribed on the scheduler from Schedulers.io().
     */
    Retrofit createRetrofit(OkHttpClient client, Gson gson) {
        return new Retrofit.Builder()
            .validateEagerly(false)
            .baseUrl(System.getProperty("aiot.rest.url", "https://api.example:18835/"))
            .client(client)
            .addConverterFactory(GsonConverterFactory2.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build();
    }

    DeviceService createDeviceService(Retrofit retrofit) {
        return retrofit.create(DeviceService.class);
    }

    UserService createUserService(Retrofit retrofit) {
        return retrofit.create(UserService.class);
    }

    MessageService createMessageService(Retrofit retrofit) {
        return retrofit.create(MessageService.class);
    }

    SystemService createSystemService(Retrofit retrofit) {
        return retrofit.create(SystemService.class);
    }

    com.qiniu.android.storage.UploadManager createUploadManager() {
        com.qiniu.android.storage.Configuration.Builder builder = new com.qiniu.android.storage.Configuration.Builder();
        builder.chunkSize(524288);
        builder.putThreshhold(1048576);
        builder.connectTimeout(10);
        builder.useHttps(true);
        builder.responseTimeout(60);
        // A setting points the uploads at another host, over plain HTTP (the account server's
        // replacement on this machine); the default zone is found from the token.
        String upHost = System.getProperty("aiot.qiniu.up");
        if (upHost != null) {
            builder.zone(new com.qiniu.android.common.FixedZone(new String[] {upHost})).useHttps(false);
        }
        builder.build();
        return new com.qiniu.android.storage.UploadManager(builder.build());
    }
}
