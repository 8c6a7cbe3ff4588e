package com.tellaza.aiot.ui.monitor.set;

import com.tellaza.aiot.net.mqtt.IMqttCallback;

import f.a.e0;

class FormatSdCardMqttCallback extends IMqttCallback {
    final e0 emitter;

    /**
     * Passes the device's single reply or error to the emitter. The presenter parses the content.
     */
    FormatSdCardMqttCallback(MonitorSetPresenter presenter, e0 emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(String content) {
        this.emitter.onSuccess(content);
    }

    @Override
    public void onError(Throwable t) {
        this.emitter.onError(t);
    }
}
