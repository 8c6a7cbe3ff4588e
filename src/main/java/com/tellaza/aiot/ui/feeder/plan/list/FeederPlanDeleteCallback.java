package com.tellaza.aiot.ui.feeder.plan.list;

import com.tellaza.aiot.net.mqtt.IMqttCallback;

import f.a.e0;

/**
 * Passes the delete reply straight on to the emitter, without a disposed check.
 */
class FeederPlanDeleteCallback extends IMqttCallback {

    final e0 emitter;

    FeederPlanDeleteCallback(FeederPlanListPresenter presenter, e0 emitter) {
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
