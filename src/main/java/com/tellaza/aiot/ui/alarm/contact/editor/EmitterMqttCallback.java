/*
 * Bridges an MQTT callback into an RxJava Single by passing the success payload or the error
 * straight to the emitter.
 */
package com.tellaza.aiot.ui.alarm.contact.editor;

import com.tellaza.aiot.net.mqtt.IMqttCallback;

import io.reactivex.SingleEmitter;

class EmitterMqttCallback extends IMqttCallback {
    final SingleEmitter emitter;
    EmitterMqttCallback(AlarmContactEditorActivity activity, SingleEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onError(Throwable throwable) {
        emitter.onError(throwable);
    }

    @Override
    public void onSuccess(String data) {
        emitter.onSuccess(data);
    }
}
