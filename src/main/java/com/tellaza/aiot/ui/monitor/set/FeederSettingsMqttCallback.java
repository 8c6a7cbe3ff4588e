/*
 * Adapts an MQTT reply to an ObservableEmitter for the settings query. A reply is emitted as one
 * item followed by completion, and an error ends the stream.
 */
package com.tellaza.aiot.ui.monitor.set;

import com.tellaza.aiot.net.mqtt.IMqttCallback;

import io.reactivex.ObservableEmitter;

class FeederSettingsMqttCallback extends IMqttCallback {

    final ObservableEmitter observer;

    FeederSettingsMqttCallback(MonitorSetPresenter presenter, ObservableEmitter e) {
        this.observer = e;
    }

    @Override
    public void onError(Throwable t) {
        observer.onError(t);
        observer.onComplete();
    }

    @Override
    public void onSuccess(String content) {
        observer.onNext(content);
        observer.onComplete();
    }
}
