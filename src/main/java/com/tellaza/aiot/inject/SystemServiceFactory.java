/*
 * Creates SystemService through NetworkModule.createSystemService. It asks retrofitProvider for
 * the Retrofit at each get() rather than storing it, so nothing is built until first use. A null
 * service fails with Dagger's non-null check.
 */
package com.tellaza.aiot.inject;

import com.tellaza.aiot.data.remote.SystemService;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SystemServiceFactory implements Factory<SystemService>{
    private final NetworkModule module;
    private final Provider<Retrofit> retrofitProvider;

    public SystemServiceFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static SystemServiceFactory create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        return new SystemServiceFactory(module, retrofitProvider);
    }

    @Override
    public SystemService get() {
        SystemService service = module.createSystemService(retrofitProvider.get());
        dagger.internal.Preconditions.checkNotNull(service, "Cannot return null from a non-@Nullable @Provides method");
        return service;
    }
}
