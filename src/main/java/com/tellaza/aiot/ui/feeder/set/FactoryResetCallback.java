/*
 * Adapts an MQTT reply callback to an RxJava SingleEmitter: the reply string becomes the Single's
 * one value, and a failure becomes its error.
 */
package com.tellaza.aiot.ui.feeder.set;

import com.tellaza.aiot.net.mqtt.IMqttCallback;

import io.reactivex.SingleEmitter;

class FactoryResetCallback extends IMqttCallback {

    final SingleEmitter singleEmitter;

    FactoryResetCallback(FeederSetPresenter presenter, SingleEmitter singleEmitter) {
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
