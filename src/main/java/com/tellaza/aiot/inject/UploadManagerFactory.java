/*
 * Calls NetworkModule.createUploadManager on each get(); it has no dependencies. In the component
 * it is wrapped in DoubleCheck, so one upload manager is built and reused. A null result fails
 * Dagger's non-null check.
 */
package com.tellaza.aiot.inject;

import dagger.internal.Factory;

public final class UploadManagerFactory implements Factory<com.qiniu.android.storage.UploadManager> {
    private final NetworkModule module;

    public UploadManagerFactory(NetworkModule module) {
        this.module = module;
    }

    public static UploadManagerFactory create(NetworkModule module) {
        return new UploadManagerFactory(module);
    }

    @Override
    public com.qiniu.android.storage.UploadManager get() {
        com.qiniu.android.storage.UploadManager uploadManager = module.createUploadManager();
        dagger.internal.Preconditions.checkNotNull(uploadManager, "Cannot return null from a non-@Nullable @Provides method");
        return uploadManager;
    }
}
