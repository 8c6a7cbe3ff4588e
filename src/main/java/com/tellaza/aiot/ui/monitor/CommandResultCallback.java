/*
 * Bridges an MQTT reply callback to an RxJava Single: a reply string succeeds the emitter and any
 * failure ends it with that error.
 */
package com.tellaza.aiot.ui.monitor;

import com.tellaza.aiot.net.mqtt.IMqttCallback;

import io.reactivex.SingleEmitter;

class CommandResultCallback extends IMqttCallback {
    final SingleEmitter emitter;

    CommandResultCallback(MonitorPresenter presenter, SingleEmitter emitter) {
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
