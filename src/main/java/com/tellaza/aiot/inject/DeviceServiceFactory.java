/*
 * Creates DeviceService through NetworkModule.createDeviceService. It fetches the Retrofit from
 * retrofitProvider on each get() instead of holding it, so Retrofit is built only when a service
 * is first requested. A null result fails with Dagger's non-null check.
 */
package com.tellaza.aiot.inject;

import com.tellaza.aiot.data.remote.DeviceService;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DeviceServiceFactory implements Factory<DeviceService> {
    private final NetworkModule module;
    private final Provider<Retrofit> retrofitProvider;

    public DeviceServiceFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static DeviceServiceFactory create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        return new DeviceServiceFactory(module, retrofitProvider);
    }

    @Override
    public DeviceService get() {
        DeviceService service = module.createDeviceService(retrofitProvider.get());
        dagger.internal.Preconditions.checkNotNull(service, "Cannot return null from a non-@Nullable @Provides method");
        return service;
    }
}
