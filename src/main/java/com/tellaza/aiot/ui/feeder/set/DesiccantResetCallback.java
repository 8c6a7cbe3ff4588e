/*
 * Turns one MQTT reply into RxJava Observable events: a reply string is emitted and then
 * completed, while a failure is passed on as the stream's error.
 */
package com.tellaza.aiot.ui.feeder.set;

import com.tellaza.aiot.net.mqtt.IMqttCallback;

import io.reactivex.ObservableEmitter;

class DesiccantResetCallback extends IMqttCallback {

    /**
     * The emitter receives the reply; the emitter drops the onComplete that follows onError
     * because the stream has already ended.
     */
    final ObservableEmitter emitter;

    DesiccantResetCallback(FeederSetPresenter presenter, ObservableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(String result) {
        emitter.onNext(result);
        emitter.onComplete();
    }

    @Override
    public void onError(Throwable e) {
        emitter.onError(e);
        emitter.onComplete();
    }
}
