package com.tellaza.aiot.ui.alarm.set;

import com.tellaza.aiot.net.mqtt.IMqttCallback;

import f.a.e0;

/**
 * Forwards the command reply or its failure unchanged to emitter; sendCommand does the parsing.
 */
class CommandCallback extends IMqttCallback {
    final e0 emitter;

    CommandCallback(AlarmSettingsPresenter presenter, e0 emitter) {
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
