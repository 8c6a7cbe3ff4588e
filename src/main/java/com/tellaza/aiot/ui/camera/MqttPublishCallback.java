package com.tellaza.aiot.ui.camera;

import com.tellaza.aiot.net.mqtt.IMqttCallback;

import f.a.w;

/**
 * Forwards a single MQTT reply or error to the emitter, then signals completion. The presenter
 * argument is not stored.
 */
class MqttPublishCallback extends IMqttCallback {
    final w emitter;

    MqttPublishCallback(CameraSettingsPresenter cameraSettingsPresenter, w emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onError(Throwable throwable) {
        emitter.onError(throwable);
        emitter.onComplete();
    }

    @Override
    public void onSuccess(String result) {
        emitter.onNext(result);
        emitter.onComplete();
    }
}
