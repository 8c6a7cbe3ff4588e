package com.tellaza.aiot.inject;

import com.hwangjr.rxbus.Bus;

import e.b.b_2;

public final class BusFactory implements b_2<Bus> {
    private final AppModule module;

    public BusFactory(AppModule module) {
        this.module = module;
    }

    public static BusFactory create(AppModule module) {
        return new BusFactory(module);
    }

    /**
     * Calls the module on every get(); this factory holds no Bus itself.
     */
    @Override
    public Bus get() {
        Bus bus = module.provideBus();
        e.b.c_2.a(bus, "Cannot return null from a non-@Nullable @Provides method");
        return bus;
    }
}
