/*
 * Bridges the MQTT publish callback to an RxJava Single: the device's reply string succeeds the
 * emitter and any error fails it.
 */
package com.tellaza.aiot.ui.alarm.set.arm.editor;

import com.tellaza.aiot.net.mqtt.IMqttCallback;

import io.reactivex.SingleEmitter;

class AutoArmPublishCallback extends IMqttCallback {
    final SingleEmitter emitter;

    AutoArmPublishCallback(AlarmAutoArmEditorActivity activity, SingleEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onError(Throwable error) {
        emitter.onError(error);
    }

    @Override
    public void onSuccess(String result) {
        emitter.onSuccess(result);
    }
}
