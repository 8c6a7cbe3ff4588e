/*
 * Adapts an MQTT callback to an RxJava Single: a string result completes the wrapped emitter
 * through onSuccess, and an error goes to its onError.
 */
package com.tellaza.aiot.ui.camera;

import com.tellaza.aiot.net.mqtt.IMqttCallback;

import io.reactivex.SingleEmitter;

class MqttCallbackForwarder extends IMqttCallback {
   final SingleEmitter listener;

   MqttCallbackForwarder(CameraSettingsPresenter presenter, SingleEmitter emitter) {
      this.listener = emitter;
   }

   @Override
   public void onError(Throwable error) {
      this.listener.onError(error);
   }

   @Override
   public void onSuccess(String result) {
      this.listener.onSuccess(result);
   }
}
