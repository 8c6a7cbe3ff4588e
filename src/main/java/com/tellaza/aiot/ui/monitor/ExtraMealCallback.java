package com.tellaza.aiot.ui.monitor;

import com.tellaza.aiot.net.mqtt.IMqttCallback;

import f.a.e0;

/**
 * Passes the extra-meal reply string or the failure to the emitter; status codes are read
 * downstream.
 */
class ExtraMealCallback extends IMqttCallback {
    final e0 emitter;

    ExtraMealCallback(MonitorPresenter presenter, e0 emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onError(Throwable e) {
        emitter.onError(e);
    }

    @Override
    public void onSuccess(String response) {
        emitter.onSuccess(response);
    }
}
