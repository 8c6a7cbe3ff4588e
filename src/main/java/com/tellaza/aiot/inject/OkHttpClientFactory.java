/*
 * Creates the OkHttp client through NetworkModule.createOkHttpClient. The Context comes from
 * contextProvider on each get(), and the module uses it to choose the cache directory. A null
 * client fails with Dagger's non-null check; in the component the result is kept by DoubleCheck.
 */
package com.tellaza.aiot.inject;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
    private final NetworkModule module;
    private final Provider<Context> contextProvider;

    public OkHttpClientFactory(NetworkModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static OkHttpClientFactory create(NetworkModule module, Provider<Context> contextProvider) {
        return new OkHttpClientFactory(module, contextProvider);
    }

    @Override
    public OkHttpClient get() {
        OkHttpClient client = module.createOkHttpClient(contextProvider.get());
        dagger.internal.Preconditions.checkNotNull(client, "Cannot return null from a non-@Nullable @Provides method");
        return client;
    }
}
