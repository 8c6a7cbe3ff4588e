/*
 * Dagger factory that builds a ServiceManager from four Providers, one per service interface. Each
 * call to get asks every provider for an instance and constructs a new ServiceManager, so any
 * reuse or scoping of instances comes from the providers or the component, not from this class.
 * The static create method only wraps the providers and does no work until get is called.
 */
package com.tellaza.aiot.data.remote;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceManager_Factory implements Factory<ServiceManager> {
    private final Provider<UserService> userServiceProvider;
    private final Provider<MessageService> messageServiceProvider;
    private final Provider<SystemService> systemServiceProvider;
    private final Provider<DeviceService> deviceServiceProvider;

    public ServiceManager_Factory(
            Provider<UserService> userServiceProvider,
            Provider<MessageService> messageServiceProvider,
            Provider<SystemService> systemServiceProvider,
            Provider<DeviceService> deviceServiceProvider) {
        this.userServiceProvider = userServiceProvider;
        this.messageServiceProvider = messageServiceProvider;
        this.systemServiceProvider = systemServiceProvider;
        this.deviceServiceProvider = deviceServiceProvider;
    }

    @Override
    public ServiceManager get() {
        // Providers are queried in constructor-argument order: user, message, system, then device;
        // if any provider throws, no ServiceManager is built.
        return new ServiceManager(userServiceProvider.get(), messageServiceProvider.get(), systemServiceProvider.get(), deviceServiceProvider.get());
    }

    /**
     * Equivalent to calling the constructor; it stores the providers and asks none of them for an
     * instance.
     */
    public static ServiceManager_Factory create(
            Provider<UserService> userServiceProvider,
            Provider<MessageService> messageServiceProvider,
            Provider<SystemService> systemServiceProvider,
            Provider<DeviceService> deviceServiceProvider) {
        return new ServiceManager_Factory(userServiceProvider, messageServiceProvider, systemServiceProvider, deviceServiceProvider);
    }
}
