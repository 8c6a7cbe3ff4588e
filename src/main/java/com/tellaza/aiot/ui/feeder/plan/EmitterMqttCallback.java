/*
 * Adapts an MQTT publish callback to an RxJava MaybeEmitter: an error reaches the emitter only
 * while it is not disposed, and a success hands the JSON string straight to the emitter.
 */
package com.tellaza.aiot.ui.feeder.plan;

import com.tellaza.aiot.net.mqtt.IMqttCallback;

import io.reactivex.MaybeEmitter;

class EmitterMqttCallback extends IMqttCallback {
    final MaybeEmitter<String> emitter;

    EmitterMqttCallback(FeederPlanPresenter feederPlanPresenter, MaybeEmitter<String> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onError(Throwable throwable) {
        if (!emitter.isDisposed()) {
            emitter.onError(throwable);
        }
    }

    @Override
    public void onSuccess(final String json) {
        emitter.onSuccess(json);
    }
}
