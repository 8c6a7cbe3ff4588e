/*
 * Adapts an MQTT reply callback to an RxJava SingleEmitter, passing the reply text to onSuccess
 * and failures to onError; the presenter argument is not stored.
 */
package com.tellaza.aiot.ui.alarm;

import com.tellaza.aiot.net.mqtt.IMqttCallback;

import io.reactivex.SingleEmitter;

class MqttResultCallback extends IMqttCallback {
    final SingleEmitter listener;

    MqttResultCallback(AlarmPresenter alarmPresenter, SingleEmitter listener) {
        this.listener = listener;
    }

    @Override
    public void onError(Throwable e) {
        listener.onError(e);
    }

    @Override
    public void onSuccess(String s) {
        listener.onSuccess(s);
    }
}
