/*
 * Receives the completion that the sound-send callback posts on the main thread. It moves
 * NetConfigWithSoundActivity to step 2 through the activity's package-private step field and
 * updateStepUi.
 */
package com.tellaza.aiot.ui.netconfig.sound;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

class ConfigCompleteObserver implements CompletableObserver {
    final NetConfigWithSoundActivity activity;

    ConfigCompleteObserver(NetConfigWithSoundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable p0) {

    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onComplete() {
        // Once the activity is finishing, the update is skipped so its views are not touched.
        if (!activity.isFinishing()) {
            activity.step = 2;
            activity.updateStepUi();
        }
    }
}
