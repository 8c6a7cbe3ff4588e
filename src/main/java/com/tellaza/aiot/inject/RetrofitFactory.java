/*
 * Builds Retrofit through NetworkModule.createRetrofit. On each get() it resolves the OkHttp
 * client first and then Gson, so the whole client setup happens before Retrofit exists. In the
 * component both providers are DoubleCheck-wrapped, so this Retrofit shares the app's single
 * client and Gson. A null Retrofit fails with Dagger's non-null check.
 */
package com.tellaza.aiot.inject;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RetrofitFactory implements Factory<Retrofit> {
    private final NetworkModule module;
    private final Provider<OkHttpClient> okHttpClientProvider;
    private final Provider<Gson> gsonProvider;

    public RetrofitFactory(NetworkModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider) {
        this.module = module;
        this.okHttpClientProvider = okHttpClientProvider;
        this.gsonProvider = gsonProvider;
    }

    public static RetrofitFactory create(NetworkModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider) {
        return new RetrofitFactory(module, okHttpClientProvider, gsonProvider);
    }

    @Override
    public Retrofit get() {
        Retrofit retrofit = module.createRetrofit(okHttpClientProvider.get(), gsonProvider.get());
        dagger.internal.Preconditions.checkNotNull(retrofit, "Cannot return null from a non-@Nullable @Provides method");
        return retrofit;
    }
}
