/*
 * Wraps the SDK's ResultCallback for the orientation change in a Single. On any success, that
 * Single yields the orientation that was requested, and the result arguments are not read.
 */
package com.tellaza.aiot.ui.monitor.set;

import com.example.jjhome.network.v.ResultCallback;

import io.reactivex.SingleEmitter;

class ScreenOrientationCallback implements ResultCallback {
    final SingleEmitter emitter;
    final int orientation;

    ScreenOrientationCallback(MonitorSetPresenter presenter, SingleEmitter emitter, int orientation) {
        this.emitter = emitter;
        this.orientation = orientation;
    }

    @Override
    public void onSuccess(int i, Object o) {
        emitter.onSuccess(orientation);
    }

    @Override
    public void onFailure(String s) {
        // The failure text is dropped, and tryOnError skips the error if the subscriber is gone.
        emitter.tryOnError(new Exception());
    }
}
