/*
 * Feeds the MQTT reply to a feeder plan fetch into a Maybe, but only while the subscriber is still
 * attached, so replies that arrive after a timeout or disposal are dropped.
 */
package com.tellaza.aiot.ui.feeder.plan.list;

import com.tellaza.aiot.net.mqtt.IMqttCallback;

import io.reactivex.MaybeEmitter;

class FeederPlanFetchCallback extends IMqttCallback{

    final MaybeEmitter emitter;

    FeederPlanFetchCallback(FeederPlanListPresenter presenter, MaybeEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onError(Throwable error) {
        if (!emitter.isDisposed()) {
            emitter.onError(error);
        }
    }

    @Override
    public void onSuccess(String s) {
        if (!emitter.isDisposed()) {
            emitter.onSuccess(s);
        }
    }
}
