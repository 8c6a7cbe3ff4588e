package com.tellaza.aiot.inject;

import com.tellaza.aiot.data.remote.MessageService;

import e.b.b_2;

import g.a.a_2;

import retrofit2.Retrofit;

public final class MessageServiceFactory implements b_2<MessageService> {
    private final NetworkModule module;
    private final a_2<Retrofit> retrofitProvider;

    public MessageServiceFactory(NetworkModule module, a_2<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static MessageServiceFactory create(NetworkModule module, a_2<Retrofit> retrofitProvider) {
        return new MessageServiceFactory(module, retrofitProvider);
    }

    /**
     * Calls the module with the current Retrofit on every get(); this factory holds no service
     * itself.
     */
    @Override
    public MessageService get() {
        MessageService service = module.createMessageService(retrofitProvider.get());
        e.b.c_2.a(service, "Cannot return null from a non-@Nullable @Provides method");
        return service;
    }
}
