/*
 * Adapts an MQTT reply callback to the Single emitter used by publishCommand. The reply string is
 * emitted with onSuccess and a failure with onError. The presenter argument is not stored.
 */
package com.tellaza.aiot.ui.feeder.camera;

import com.tellaza.aiot.net.mqtt.IMqttCallback;

import io.reactivex.SingleEmitter;

class SingleMqttCallback extends IMqttCallback {

    final SingleEmitter singleEmitter;

    SingleMqttCallback(FeederCameraSetPresenter presenter, SingleEmitter emitter) {
        this.singleEmitter = emitter;
    }

    @Override
    public void onError(Throwable e) {
        singleEmitter.onError(e);
    }

    @Override
    public void onSuccess(String result) {
        singleEmitter.onSuccess(result);
    }

}
