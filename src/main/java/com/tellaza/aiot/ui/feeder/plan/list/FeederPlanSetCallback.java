/*
 * Turns the MQTT reply to saving a feeder plan into a Single's result: the reply string is emitted
 * as its success and any failure as its error.
 */
package com.tellaza.aiot.ui.feeder.plan.list;

import com.tellaza.aiot.net.mqtt.IMqttCallback;

import io.reactivex.SingleEmitter;

class FeederPlanSetCallback extends IMqttCallback {

    final SingleEmitter emitter;

    FeederPlanSetCallback(FeederPlanListPresenter presenter, SingleEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onError(Throwable error) {
        emitter.onError(error);
    }

    @Override
    public void onSuccess(String s) {
        emitter.onSuccess(s);
    }
}
