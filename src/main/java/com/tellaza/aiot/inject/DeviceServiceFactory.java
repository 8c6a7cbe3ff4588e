package com.tellaza.aiot.inject;

import com.tellaza.aiot.data.remote.DeviceService;

import e.b.b_2;

import g.a.a_2;

import retrofit2.Retrofit;

public final class DeviceServiceFactory implements b_2<DeviceService> {
    private final NetworkModule module;
    private final a_2<Retrofit> retrofitProvider;

    public DeviceServiceFactory(NetworkModule module, a_2<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static DeviceServiceFactory create(NetworkModule module, a_2<Retrofit> retrofitProvider) {
        return new DeviceServiceFactory(module, retrofitProvider);
    }

    /**
     * Calls the module with the current Retrofit on every get(); this factory holds no service
     * itself.
     */
    @Override
    public DeviceService get() {
        DeviceService service = module.createDeviceService(retrofitProvider.get());
        e.b.c_2.a(service, "Cannot return null from a non-@Nullable @Provides method");
        return service;
    }
}
