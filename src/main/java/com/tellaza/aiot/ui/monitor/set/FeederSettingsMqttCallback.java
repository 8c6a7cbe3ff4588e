package com.tellaza.aiot.ui.monitor.set;

import com.tellaza.aiot.net.mqtt.IMqttCallback;

import f.a.w;

class FeederSettingsMqttCallback extends IMqttCallback {

    final w observer;

    FeederSettingsMqttCallback(MonitorSetPresenter presenter, w e) {
        this.observer = e;
    }

    @Override
    public void onError(Throwable t) {
        observer.onError(t);
        observer.onComplete();
    }

    /**
     * Completes right after the one reply. This ends the stream and lets doFinally in
     * getFeederSettingsInfo remove the callback.
     */
    @Override
    public void onSuccess(String content) {
        observer.onNext(content);
        observer.onComplete();
    }
}
