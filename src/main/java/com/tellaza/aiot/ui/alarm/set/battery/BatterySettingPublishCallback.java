/*
 * Forwards the MQTT reply for a battery setting command to a Single emitter: the reply string
 * succeeds it and an error fails it.
 */
package com.tellaza.aiot.ui.alarm.set.battery;

import com.tellaza.aiot.net.mqtt.IMqttCallback;

import io.reactivex.SingleEmitter;

class BatterySettingPublishCallback extends IMqttCallback {
    final SingleEmitter emitter;

    BatterySettingPublishCallback(AlarmBatterySettingActivity activity, SingleEmitter emitter) {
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
