/*
 * Adapts an MQTT publish callback to an RxJava MaybeEmitter, forwarding the error or the JSON
 * success payload only while the emitter is not disposed, so a reply arriving after unsubscription
 * is dropped.
 */
package com.tellaza.aiot.ui.feeder.plan;

import com.tellaza.aiot.net.mqtt.IMqttCallback;

import io.reactivex.MaybeEmitter;

class SafeEmitterMqttCallback extends IMqttCallback {
    final MaybeEmitter<String> emitter;

    SafeEmitterMqttCallback(FeederPlanPresenter feederPlanPresenter, MaybeEmitter<String> emitter) {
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
        if (!emitter.isDisposed()) {
            emitter.onSuccess(json);
        }
    }
}
