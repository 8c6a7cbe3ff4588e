/*
 * Bridges an MQTT publish result into an RxJava SingleEmitter. The reply string becomes the single
 * success value, and a failure becomes the error. The presenter argument is not stored.
 */
package com.tellaza.aiot.ui.camera;

import com.tellaza.aiot.net.mqtt.IMqttCallback;

import io.reactivex.SingleEmitter;

class MqttSingleCallback extends IMqttCallback {
    final SingleEmitter emitter;

    MqttSingleCallback(CameraSettingsPresenter cameraSettingsPresenter, SingleEmitter emitter) {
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
