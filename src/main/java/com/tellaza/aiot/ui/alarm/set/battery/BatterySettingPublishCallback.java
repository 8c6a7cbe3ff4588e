package com.tellaza.aiot.ui.alarm.set.battery;

import com.tellaza.aiot.net.mqtt.IMqttCallback;

import f.a.e0;

/**
 * Hands the MQTT publish result to the emitter. The JSON reply is parsed downstream.
 */
class BatterySettingPublishCallback extends IMqttCallback {
    final e0 emitter;

    BatterySettingPublishCallback(AlarmBatterySettingActivity activity, e0 emitter) {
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
