package com.tellaza.aiot.ui.alarm.contact;

import com.tellaza.aiot.net.mqtt.IMqttCallback;

import f.a.e0;

/**
 * Passes the device's reply or failure unchanged to the emitter of one list request. The presenter
 * argument is not kept.
 */
class ContactListCallback extends IMqttCallback {
    final e0 emitter;

    ContactListCallback(AlarmContactPresenter presenter, e0 emitter) {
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
