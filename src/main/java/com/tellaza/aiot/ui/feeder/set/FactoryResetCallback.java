package com.tellaza.aiot.ui.feeder.set;

import com.tellaza.aiot.net.mqtt.IMqttCallback;

import f.a.e0;

/**
 * Hands the MQTT reply or error to a single-value emitter. The presenter argument is not kept.
 */
class FactoryResetCallback extends IMqttCallback {

    final e0 singleEmitter;

    FactoryResetCallback(FeederSetPresenter presenter, e0 singleEmitter) {
        this.singleEmitter = singleEmitter;
    }

    @Override
    public void onSuccess(String result) {
        singleEmitter.onSuccess(result);
    }

    @Override
    public void onError(Throwable e) {
        singleEmitter.onError(e);
    }
}
