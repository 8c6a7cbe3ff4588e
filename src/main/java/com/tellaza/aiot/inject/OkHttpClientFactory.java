package com.tellaza.aiot.inject;

import android.content.Context;

import e.b.b_2;

import g.a.a_2;

import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements b_2<OkHttpClient> {
    private final NetworkModule module;
    private final a_2<Context> contextProvider;

    public OkHttpClientFactory(NetworkModule module, a_2<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static OkHttpClientFactory create(NetworkModule module, a_2<Context> contextProvider) {
        return new OkHttpClientFactory(module, contextProvider);
    }

    /**
     * Builds a client from the provided Context on every get(); this factory holds no client
     * itself.
     */
    @Override
    public OkHttpClient get() {
        OkHttpClient client = module.createOkHttpClient(contextProvider.get());
        e.b.c_2.a(client, "Cannot return null from a non-@Nullable @Provides method");
        return client;
    }
}
