/*
 * Forwards the MQTT reply for a resolution request to a SingleEmitter. The raw reply text becomes
 * the Single's value and an error terminates it, and MonitorSetPresenter parses the text.
 */
package com.tellaza.aiot.ui.monitor.set;

import com.tellaza.aiot.net.mqtt.IMqttCallback;

import io.reactivex.SingleEmitter;

class DpiMqttCallback extends IMqttCallback {
    final SingleEmitter emitter;

    DpiMqttCallback(MonitorSetPresenter presenter, SingleEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(String content) {
        this.emitter.onSuccess(content);
    }

    @Override
    public void onError(Throwable t) {
        this.emitter.onError(t);
    }
}
