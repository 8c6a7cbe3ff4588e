package com.tellaza.aiot.data.remote;

import e.b.b_2;

import g.a.a_2;

public final class ServiceManager_Factory implements b_2<ServiceManager> {
    private final a_2<UserService> userServiceProvider;
    private final a_2<MessageService> messageServiceProvider;
    private final a_2<SystemService> systemServiceProvider;
    private final a_2<DeviceService> deviceServiceProvider;

    public ServiceManager_Factory(
            a_2<UserService> userServiceProvider,
            a_2<MessageService> messageServiceProvider,
            a_2<SystemService> systemServiceProvider,
            a_2<DeviceService> deviceServiceProvider) {
        this.userServiceProvider = userServiceProvider;
        this.messageServiceProvider = messageServiceProvider;
        this.systemServiceProvider = systemServiceProvider;
        this.deviceServiceProvider = deviceServiceProvider;
    }

    @Override
    public ServiceManager get() {
        return new ServiceManager(userServiceProvider.get(), messageServiceProvider.get(), systemServiceProvider.get(), deviceServiceProvider.get());
    }

    public static ServiceManager_Factory create(
            a_2<UserService> userServiceProvider,
            a_2<MessageService> messageServiceProvider,
            a_2<SystemService> systemServiceProvider,
            a_2<DeviceService> deviceServiceProvider) {
        return new ServiceManager_Factory(userServiceProvider, messageServiceProvider, systemServiceProvider, deviceServiceProvider);
    }
}
