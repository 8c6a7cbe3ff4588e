package com.tellaza.aiot.inject;

import com.google.gson.Gson;

import e.b.b_2;

public final class GsonFactory implements b_2<Gson> {
    private final AppModule module;

    public GsonFactory(AppModule module) {
        this.module = module;
    }

    public static GsonFactory create(AppModule module) {
        return new GsonFactory(module);
    }

    /**
     * Calls the module on every get(); this factory holds no Gson itself.
     */
    @Override
    public Gson get() {
        Gson gson = module.provideGson();
        e.b.c_2.a(gson, "Cannot return null from a non-@Nullable @Provides method");
        return gson;
    }
}
