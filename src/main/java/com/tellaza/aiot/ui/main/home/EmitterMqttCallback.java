/*
 * Adapts an MQTT callback to an RxJava Single: an error is passed to the emitter's onError and a
 * string result to its onSuccess, which ends the Single.
 */
package com.tellaza.aiot.ui.main.home;

import com.tellaza.aiot.net.mqtt.IMqttCallback;

import io.reactivex.SingleEmitter;

class EmitterMqttCallback extends IMqttCallback {
    final SingleEmitter emitter;

    EmitterMqttCallback(HomeRoomFragment fragment, SingleEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onError(Throwable throwable) {
        this.emitter.onError(throwable);
    }

    @Override
    public void onSuccess(String value) {
        this.emitter.onSuccess(value);
    }
}
