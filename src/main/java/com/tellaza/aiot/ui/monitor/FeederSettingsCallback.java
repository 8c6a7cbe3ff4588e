package com.tellaza.aiot.ui.monitor;

import com.tellaza.aiot.net.mqtt.IMqttCallback;

import f.a.w;

/**
 * Emits the single settings reply and completes, so the stream ends and its doFinally cleanup
 * runs.
 */
class FeederSettingsCallback extends IMqttCallback {
    final w emitter;

    FeederSettingsCallback(MonitorPresenter presenter, w emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onError(Throwable e) {
        emitter.onError(e);
        emitter.onComplete();
    }

    @Override
    public void onSuccess(String s) {
        emitter.onNext(s);
        emitter.onComplete();
    }
}
