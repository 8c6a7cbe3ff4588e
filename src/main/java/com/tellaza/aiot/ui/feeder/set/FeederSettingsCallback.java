package com.tellaza.aiot.ui.feeder.set;

import com.tellaza.aiot.net.mqtt.IMqttCallback;

import f.a.w;

/**
 * Passes one MQTT settings reply on as a value followed by completion. The presenter argument is
 * not kept.
 */
class FeederSettingsCallback extends IMqttCallback {

    final w emitter;

    FeederSettingsCallback(FeederSetPresenter presenter, w emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(String result) {
        emitter.onNext(result);
        emitter.onComplete();
    }

    @Override
    public void onError(Throwable e) {
        emitter.onError(e);
        emitter.onComplete();
    }
}
