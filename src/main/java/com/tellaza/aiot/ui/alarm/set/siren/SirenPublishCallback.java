/*
 * Adapts an MQTT publish callback to an RxJava SingleEmitter: a result string completes the siren
 * screen's Single, and an error fails it.
 */
package com.tellaza.aiot.ui.alarm.set.siren;

import com.tellaza.aiot.net.mqtt.IMqttCallback;

import io.reactivex.SingleEmitter;

/**
 * 将MQTT发布结果转交给Emitter
 */
class SirenPublishCallback extends IMqttCallback {

    final SingleEmitter emitter;

    SirenPublishCallback(ArmSirenSingSettingActivity activity, SingleEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onError(Throwable e) {
        emitter.onError(e);
    }

    @Override
    public void onSuccess(String result) {
        emitter.onSuccess(result);
    }
}
