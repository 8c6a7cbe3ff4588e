/*
 * Turns the MQTT reply to a settings query into a Single result: onError fails the Single with the
 * given error, and onSuccess emits the raw reply string for parsing.
 */
package com.tellaza.aiot.ui.alarm.set;

import com.tellaza.aiot.net.mqtt.IMqttCallback;

import io.reactivex.SingleEmitter;

class SettingsInfoCallback extends IMqttCallback {
    final SingleEmitter emitter;

    SettingsInfoCallback(AlarmSettingsPresenter presenter, SingleEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onError(Throwable e) {
        emitter.onError(e);
    }

    @Override
    public void onSuccess(String response) {
        emitter.onSuccess(response);
    }
}
