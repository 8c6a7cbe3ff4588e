/*
 * Wraps the MQTT reply to a feeder plan delete as a Single, passing the reply string on as its
 * success and any failure on as its error, unchanged.
 */
package com.tellaza.aiot.ui.feeder.plan.list;

import com.tellaza.aiot.net.mqtt.IMqttCallback;

import io.reactivex.SingleEmitter;

class FeederPlanDeleteCallback extends IMqttCallback {

    final SingleEmitter emitter;

    FeederPlanDeleteCallback(FeederPlanListPresenter presenter, SingleEmitter emitter) {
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
