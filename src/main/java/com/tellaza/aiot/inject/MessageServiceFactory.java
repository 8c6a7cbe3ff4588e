/*
 * Creates MessageService through NetworkModule.createMessageService. It fetches the Retrofit from
 * retrofitProvider on each get() rather than at construction, so Retrofit is built only once a
 * service is first requested. A null result fails with Dagger's non-null check.
 */
package com.tellaza.aiot.inject;

import com.tellaza.aiot.data.remote.MessageService;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class MessageServiceFactory implements Factory<MessageService> {
    private final NetworkModule module;
    private final Provider<Retrofit> retrofitProvider;

    public MessageServiceFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static MessageServiceFactory create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        return new MessageServiceFactory(module, retrofitProvider);
    }

    @Override
    public MessageService get() {
        MessageService service = module.createMessageService(retrofitProvider.get());
        dagger.internal.Preconditions.checkNotNull(service, "Cannot return null from a non-@Nullable @Provides method");
        return service;
    }
}
