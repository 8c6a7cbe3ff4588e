/*
 * Turns the device SDK's ResultCallback for the indicator change into a Single. That Single yields
 * the indicator value that was requested, not anything read from the callback's result.
 */
package com.tellaza.aiot.ui.monitor.set;

import com.example.jjhome.network.v.ResultCallback;

import io.reactivex.SingleEmitter;

class IndicatorCallback implements ResultCallback {
    final SingleEmitter emitter;
    final int indicator;

    IndicatorCallback(MonitorSetPresenter presenter, SingleEmitter emitter, int indicator) {
        this.emitter = emitter;
        this.indicator = indicator;
    }

    @Override
    public void onSuccess(int type, Object obj) {
        // Only a result of type 2099 completes the Single, and results of other types are ignored.
        if (type == 2099) {
            emitter.onSuccess(indicator);
        }
    }

    @Override
    public void onFailure(String s) {
        emitter.tryOnError(new Exception(s));
    }
}
