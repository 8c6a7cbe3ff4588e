/*
 * Completes the wrapped Single with the device's extra-meal reply string, or fails it with the
 * error the MQTT layer reports.
 */
package com.tellaza.aiot.ui.monitor;

import com.tellaza.aiot.net.mqtt.IMqttCallback;

import io.reactivex.SingleEmitter;

class ExtraMealCallback extends IMqttCallback {
    final SingleEmitter emitter;

    ExtraMealCallback(MonitorPresenter presenter, SingleEmitter emitter) {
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
