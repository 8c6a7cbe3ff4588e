/*
 * Supplies the application context, a Bus that accepts posts from any thread, and a default Gson.
 * Each call creates a new Bus or Gson.
 */
package com.tellaza.aiot.inject;

import android.content.Context;

import com.google.gson.Gson;
import com.hwangjr.rxbus.Bus;
import com.hwangjr.rxbus.thread.ThreadEnforcer;
import com.tellaza.aiot.App;

class AppModule {
    private final App app;

    AppModule(App app) {
        this.app = app;
    }

    Context provideContext() {
        return app.getApplicationContext();
    }

    Bus provideBus() {
        return new Bus(ThreadEnforcer.ANY);
    }

    Gson provideGson() {
        return new Gson();
    }
}
