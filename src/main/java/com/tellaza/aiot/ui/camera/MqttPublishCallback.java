/*
 * Bridges an MQTT publish result into an RxJava ObservableEmitter. A reply string is emitted as
 * one item followed by completion, and a failure is passed on as the stream's error.
 */
package com.tellaza.aiot.ui.camera;

import com.tellaza.aiot.net.mqtt.IMqttCallback;

import io.reactivex.ObservableEmitter;

class MqttPublishCallback extends IMqttCallback {
    final ObservableEmitter emitter;

    MqttPublishCallback(CameraSettingsPresenter cameraSettingsPresenter, ObservableEmitter emitter) {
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
