package com.tellaza.aiot.ui.alarm.contact;

import com.tellaza.aiot.net.mqtt.IMqttCallback;

import f.a.e0;

/**
 * Passes the device's reply or failure unchanged to the emitter of one delete request. The
 * presenter argument is not kept.
 */
class DeleteContactCallback extends IMqttCallback {
    final e0 emitter;

    DeleteContactCallback(AlarmContactPresenter presenter, e0 emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onError(Throwable throwable) {
        emitter.onError(throwable);
    }

    @Override
    public void onSuccess(String s) {
        emitter.onSuccess(s);
    }

}
