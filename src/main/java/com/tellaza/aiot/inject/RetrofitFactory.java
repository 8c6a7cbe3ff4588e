package com.tellaza.aiot.inject;

import com.google.gson.Gson;

import e.b.b_2;

import g.a.a_2;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RetrofitFactory implements b_2<Retrofit> {
    private final NetworkModule module;
    private final a_2<OkHttpClient> okHttpClientProvider;
    private final a_2<Gson> gsonProvider;

    public RetrofitFactory(NetworkModule module, a_2<OkHttpClient> okHttpClientProvider, a_2<Gson> gsonProvider) {
        this.module = module;
        this.okHttpClientProvider = okHttpClientProvider;
        this.gsonProvider = gsonProvider;
    }

    public static RetrofitFactory create(NetworkModule module, a_2<OkHttpClient> okHttpClientProvider, a_2<Gson> gsonProvider) {
        return new RetrofitFactory(module, okHttpClientProvider, gsonProvider);
    }

    /**
     * Builds a Retrofit from the provided client and Gson on every get(); this factory holds no
     * Retrofit itself.
     */
    @Override
    public Retrofit get() {
        Retrofit retrofit = module.createRetrofit(okHttpClientProvider.get(), gsonProvider.get());
        e.b.c_2.a(retrofit, "Cannot return null from a non-@Nullable @Provides method");
        return retrofit;
    }
}
