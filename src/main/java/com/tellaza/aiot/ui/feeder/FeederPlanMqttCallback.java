/*
 * Bridges an MQTT publish callback into an RxJava emitter: a reply string becomes one onNext
 * followed by completion, and a failure becomes onError, both skipped once the subscriber has
 * disposed.
 */
package com.tellaza.aiot.ui.feeder;

import com.tellaza.aiot.net.mqtt.IMqttCallback;

import io.reactivex.ObservableEmitter;

class FeederPlanMqttCallback extends IMqttCallback {

    final ObservableEmitter emitter;

    FeederPlanMqttCallback(ObservableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onError(Throwable e) {
        if (!emitter.isDisposed()) {
            emitter.onError(e);
            emitter.onComplete();
        }
    }

    @Override
    public void onSuccess(String result) {
        if (!emitter.isDisposed()) {
            emitter.onNext(result);
            emitter.onComplete();
        }
    }
}
