package com.tellaza.aiot.ui.alarm.set;

import com.tellaza.aiot.net.mqtt.IMqttCallback;

import f.a.e0;

/**
 * Passes the reply string or the failure unchanged to emitter; nothing is parsed here.
 */
class SettingsInfoCallback extends IMqttCallback {
    final e0 emitter;

    SettingsInfoCallback(AlarmSettingsPresenter presenter, e0 emitter) {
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
