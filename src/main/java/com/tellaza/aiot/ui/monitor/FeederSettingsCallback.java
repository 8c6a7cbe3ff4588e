/*
 * Turns one MQTT reply into a one-item Observable: the reply string is emitted and the stream
 * completed, while an error terminates it so the following onComplete has no effect.
 */
package com.tellaza.aiot.ui.monitor;

import com.tellaza.aiot.net.mqtt.IMqttCallback;

import io.reactivex.ObservableEmitter;

class FeederSettingsCallback extends IMqttCallback {
    final ObservableEmitter emitter;

    FeederSettingsCallback(MonitorPresenter presenter, ObservableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onError(Throwable e) {
        emitter.onError(e);
        emitter.onComplete();
    }

    @Override
    public void onSuccess(String s) {
        emitter.onNext(s);
        emitter.onComplete();
    }
}
