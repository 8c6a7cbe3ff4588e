/*
 * Adapts an IMqttCallback to an RxJava SingleEmitter, so the extraMeal publish in
 * FeederPlanEditPresenter can complete its Single with the reply string or fail it with the error.
 */
package com.tellaza.aiot.ui.feeder.plan.edit;

import com.tellaza.aiot.net.mqtt.IMqttCallback;

import io.reactivex.SingleEmitter;

// Forwards the MQTT reply to the waiting emitter.
class ExtraMealMqttCallback extends IMqttCallback {
    final SingleEmitter emitter;

    ExtraMealMqttCallback(FeederPlanEditPresenter presenter, SingleEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onError(Throwable ex) {
        // An error arriving after the subscriber has disposed is dropped, because an RxJava
        // emitter that is already disposed would pass it to the global error handler instead.
        if (!this.emitter.isDisposed()) {
            this.emitter.onError(ex);
        }
    }

    @Override
    public void onSuccess(String s) {
        this.emitter.onSuccess(s);
    }
}
