package com.tellaza.aiot.inject;

import e.b.b_2;

public final class UploadManagerFactory implements b_2<d.k.a.d.k> {
    private final NetworkModule module;

    public UploadManagerFactory(NetworkModule module) {
        this.module = module;
    }

    public static UploadManagerFactory create(NetworkModule module) {
        return new UploadManagerFactory(module);
    }

    /**
     * Calls the module on every get(); this factory holds no instance of its own.
     */
    @Override
    public d.k.a.d.k get() {
        d.k.a.d.k uploadManager = module.createUploadManager();
        e.b.c_2.a(uploadManager, "Cannot return null from a non-@Nullable @Provides method");
        return uploadManager;
    }
}
