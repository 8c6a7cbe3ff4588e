/*
 * Hands the device's reply to a resolution change to the given Single emitter as success, or its
 * failure as the Single's error.
 */
package com.tellaza.aiot.ui.monitor;

import com.tellaza.aiot.net.mqtt.IMqttCallback;

import io.reactivex.SingleEmitter;

class DpiSetCallback extends IMqttCallback {
    final SingleEmitter emitter;

    DpiSetCallback(MonitorPresenter presenter, SingleEmitter emitter) {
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
