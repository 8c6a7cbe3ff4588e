package com.tellaza.aiot.ui.monitor;

import com.tellaza.aiot.net.mqtt.IMqttCallback;

import f.a.e0;

/**
 * Passes the DPI-set reply string or the failure to the emitter; parsing happens downstream.
 */
class DpiSetCallback extends IMqttCallback {
    final e0 emitter;

    DpiSetCallback(MonitorPresenter presenter, e0 emitter) {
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
