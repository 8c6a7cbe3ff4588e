package com.tellaza.aiot.ui.monitor.set;

import com.example.jjhome.network.v.ResultCallback;
import com.example.jjhome.network.v.RecordInfoStore;

import f.a.e0;

class DeviceInfoCallback implements ResultCallback {
    final e0 emitter;

    DeviceInfoCallback(MonitorDeviceInfoActivity activity, e0 emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(int i, Object o) {
        // Only a RecordInfoStore payload is emitted. Any other object leaves the emitter without a
        // value.
        if (o instanceof RecordInfoStore) {
            emitter.onSuccess(((RecordInfoStore) o));
        }
    }

    @Override
    public void onFailure(String s) {
        emitter.onError(new Exception());
    }
}
