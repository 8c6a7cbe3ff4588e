package com.tellaza.aiot.ui.monitor;

import com.tellaza.aiot.net.mqtt.IMqttCallback;

import f.a.e0;

/**
 * Forwards one command reply or failure to the waiting emitter; the presenter argument is not
 * kept.
 */
class CommandResultCallback extends IMqttCallback {
    final e0 emitter;

    CommandResultCallback(MonitorPresenter presenter, e0 emitter) {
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
