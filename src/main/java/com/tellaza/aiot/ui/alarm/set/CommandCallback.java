/*
 * Bridges one MQTT command reply into an RxJava Single: an error from the MQTT layer fails the
 * Single, and a reply string becomes its success value.
 */
package com.tellaza.aiot.ui.alarm.set;

import com.tellaza.aiot.net.mqtt.IMqttCallback;

import io.reactivex.SingleEmitter;

class CommandCallback extends IMqttCallback {
    final SingleEmitter emitter;

    CommandCallback(AlarmSettingsPresenter presenter, SingleEmitter emitter) {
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
