/*
 * Hands the MQTT result of a password query to an RxJava SingleEmitter: an error goes to
 * emitter.onError and a success string to emitter.onSuccess, which completes the Single in
 * sendPasswordQuery.
 */
package com.tellaza.aiot.ui.alarm.set.password;

import com.tellaza.aiot.net.mqtt.IMqttCallback;

import io.reactivex.SingleEmitter;

/**
 * 将密码查询的MQTT结果转交给发射器
 */
class PasswordQueryCallback extends IMqttCallback {
    final SingleEmitter emitter;

    PasswordQueryCallback(AlarmPasswordActivity AlarmPasswordActivity, SingleEmitter emitter) {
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
