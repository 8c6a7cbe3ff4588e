/*
 * Adapts AppModule.provideContext to Dagger's Factory: each get() returns the application context
 * from the module, and a null result fails with Dagger's non-null check.
 */
package com.tellaza.aiot.inject;

import android.content.Context;

import dagger.internal.Factory;

public final class ContextFactory implements Factory<Context> {
    private final AppModule module;

    public ContextFactory(AppModule module) {
        this.module = module;
    }

    public static ContextFactory create(AppModule module) {
        return new ContextFactory(module);
    }

    @Override
    public Context get() {
        Context context = module.provideContext();
        dagger.internal.Preconditions.checkNotNull(context, "Cannot return null from a non-@Nullable @Provides method");
        return context;
    }
}
