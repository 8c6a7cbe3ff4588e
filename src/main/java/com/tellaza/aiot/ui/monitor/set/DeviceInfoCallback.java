/*
 * Bridges a device SDK ResultCallback into a SingleEmitter. A RecordInfoStore result completes the
 * Single, and any failure ends it with a plain Exception.
 */
package com.tellaza.aiot.ui.monitor.set;

import com.example.jjhome.network.v.ResultCallback;
import com.example.jjhome.network.v.RecordInfoStore;

import io.reactivex.SingleEmitter;

class DeviceInfoCallback implements ResultCallback {
    final SingleEmitter emitter;

    DeviceInfoCallback(MonitorDeviceInfoActivity activity, SingleEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(int i, Object o) {
        // Results of any other type are dropped, and the Single stays pending.
        if (o instanceof RecordInfoStore) {
            emitter.onSuccess(((RecordInfoStore) o));
        }
    }

    @Override
    public void onFailure(String s) {
        // tryOnError drops the failure if the subscriber is already disposed.
        emitter.tryOnError(new Exception());
    }
}
