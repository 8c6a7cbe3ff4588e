/*
 * Adapts an MQTT reply callback to an Observable emitter. A reply string becomes one onNext
 * followed by onComplete, and a failure goes to onError. The presenter argument is not stored.
 */
package com.tellaza.aiot.ui.feeder.camera;

import com.tellaza.aiot.net.mqtt.IMqttCallback;

import io.reactivex.ObservableEmitter;

class ObservableMqttCallback extends IMqttCallback {

    final ObservableEmitter emitter;

    ObservableMqttCallback(FeederCameraSetPresenter presenter, ObservableEmitter emitter) {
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
