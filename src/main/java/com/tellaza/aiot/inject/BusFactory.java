/*
 * Adapts AppModule.provideBus to Dagger's Factory: each get() asks the module for a Bus and fails
 * with Dagger's null check if the module returns null.
 */
package com.tellaza.aiot.inject;

import com.hwangjr.rxbus.Bus;

import dagger.internal.Factory;

public final class BusFactory implements Factory<Bus> {
    private final AppModule module;

    public BusFactory(AppModule module) {
        this.module = module;
    }

    public static BusFactory create(AppModule module) {
        return new BusFactory(module);
    }

    @Override
    public Bus get() {
        Bus bus = module.provideBus();
        dagger.internal.Preconditions.checkNotNull(bus, "Cannot return null from a non-@Nullable @Provides method");
        return bus;
    }
}
