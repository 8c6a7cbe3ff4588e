/*
 * Adapts the MQTT reply callback for getContactList to its Single: a reply string becomes the
 * Single's success and a failure becomes its error.
 */
package com.tellaza.aiot.ui.alarm.contact;

import com.tellaza.aiot.net.mqtt.IMqttCallback;

import io.reactivex.SingleEmitter;

class ContactListCallback extends IMqttCallback {
    final SingleEmitter emitter;

    ContactListCallback(AlarmContactPresenter presenter, SingleEmitter emitter) {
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
