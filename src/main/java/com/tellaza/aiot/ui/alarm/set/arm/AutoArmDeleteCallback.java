/*
 * Turns the delete command's MQTT reply into a Single, passing the payload or error straight to
 * the emitter; the presenter argument is not stored.
 */
package com.tellaza.aiot.ui.alarm.set.arm;

import com.tellaza.aiot.net.mqtt.IMqttCallback;

import io.reactivex.SingleEmitter;

class AutoArmDeleteCallback extends IMqttCallback {
    /**
     * Each callback serves one request, because it holds the emitter of the Single that created
     * it.
     */
    final SingleEmitter<String> emitter;

    AutoArmDeleteCallback(AlarmAutoArmPresenter presenter, SingleEmitter<String> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onError(Throwable e) {
        emitter.onError(e);
    }

    @Override
    public void onSuccess(String payload) {
        emitter.onSuccess(payload);

    }
}
