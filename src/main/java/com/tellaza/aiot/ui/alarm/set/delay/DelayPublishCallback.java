/*
 * Hands an MQTT publish result to an RxJava SingleEmitter: an error goes to emitter.onError and a
 * success string to emitter.onSuccess, which completes the Single built in publishCommand.
 */
package com.tellaza.aiot.ui.alarm.set.delay;

import com.tellaza.aiot.net.mqtt.IMqttCallback;

import io.reactivex.SingleEmitter;

/**
 * 将MQTT发布结果转交给发射器
 */
class DelayPublishCallback extends IMqttCallback {
    final SingleEmitter emitter;

    DelayPublishCallback(AlarmSettingsDelayActivity AlarmSettingsDelayActivity, SingleEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onError(Throwable error) {
        emitter.onError(error);
    }

    @Override
    public void onSuccess(String s) {
        emitter.onSuccess(s);
    }
}
