package com.tellaza.aiot.ui.camera;

import com.tellaza.aiot.net.mqtt.IMqttCallback;

import f.a.e0;

/**
 * Forwards exactly one reply or one error to the emitter, with no separate completion signal. The
 * presenter argument is not stored.
 */
class MqttSingleCallback extends IMqttCallback {
    final e0 emitter;

    MqttSingleCallback(CameraSettingsPresenter cameraSettingsPresenter, e0 emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onError(Throwable throwable) {
        emitter.onError(throwable);
    }

    @Override
    public void onSuccess(String result) {
        emitter.onSuccess(result);
    }
}
