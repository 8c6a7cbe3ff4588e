/*
 * Adapts AppModule.provideGson to Dagger's Factory: each get() asks the module for a Gson and
 * rejects a null result with Dagger's non-null check.
 */
package com.tellaza.aiot.inject;

import com.google.gson.Gson;

import dagger.internal.Factory;

public final class GsonFactory implements Factory<Gson> {
    private final AppModule module;

    public GsonFactory(AppModule module) {
        this.module = module;
    }

    public static GsonFactory create(AppModule module) {
        return new GsonFactory(module);
    }

    @Override
    public Gson get() {
        Gson gson = module.provideGson();
        dagger.internal.Preconditions.checkNotNull(gson, "Cannot return null from a non-@Nullable @Provides method");
        return gson;
    }
}
