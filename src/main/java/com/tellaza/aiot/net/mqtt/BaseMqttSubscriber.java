/*
 * Shared base for MQTT topic subscribers. It subscribes one topic on the client held by
 * MqttManager, passes each arriving message to the subclass's messageArrived and then acknowledges
 * it. It also publishes text payloads whose outcome goes to publishSuccess or publishFailure.
 * subscribe must run before publish or unsubscribe can do anything, since it is the only place
 * mMqttAndroidClient is set. Progress is also posted as MESSAGE_LOG events on the global bus.
 */
package com.tellaza.aiot.net.mqtt;

import android.util.Log;

import com.tellaza.aiot.util.Logger;
import com.tellaza.aiot.inject.AppInjector;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * <pre>
 * describe ： 基础Mqtt订阅者
 * </pre>
 */
public abstract class BaseMqttSubscriber {

	static final String TAG = "BaseMqttSubscriber";

	/**
	 * Set only by subscribe; until then it is null, and publish and unsubscribe do nothing.
	 */
	protected MqttAndroidClient mMqttAndroidClient;

	protected String topic;
	protected int QOS = 0;
	/**
	 * Attached to the subscription in subscribe, so it sees only messages on that topic; the
	 * subclass handles each message first, and an acknowledge failure is printed and ignored.
	 */
	private IMqttMessageListener mIMqttMessageListener = new IMqttMessageListener() {
		@Override
		public void messageArrived(String topic, MqttMessage message) {
			BaseMqttSubscriber.this.messageArrived(topic, message);
			try {
				mMqttAndroidClient.acknowledgeMessage(String.valueOf(message.getId()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 订阅消息接收回调
	 */
	protected abstract void messageArrived(String topic, MqttMessage message);

	protected abstract void publishFailure(IMqttToken token, Throwable th);

	protected abstract void publishSuccess(IMqttToken token);

	public BaseMqttSubscriber(String topic) {
		this.topic = topic;
	}


	public void log(String log) {
		AppInjector.component.globalBus().post("MESSAGE_LOG", log);
	}

	/**
	 * 发布消息
	 *
	 * @param topic
	 * @param msg
	 */
	public synchronized void publish(final String topic, final String msg) {
		Logger.logMessage("发布消息" + msg);
		try {
			// With no client, or a client that is not connected, the message is dropped with no
			// callback and no publishFailure call.
			if (mMqttAndroidClient != null && mMqttAndroidClient.isConnected()) {
				// Sent as bytes in the platform default charset, at QOS 0 unless a subclass
				// changes it, and not retained.
				mMqttAndroidClient.publish(topic, msg.getBytes(), QOS, false, null, new IMqttActionListener() {
					@Override
					public void onSuccess(IMqttToken asyncActionToken) {
						Logger.log(TAG + "发布成功：" + asyncActionToken.toString());
						log("发布消息" + topic + msg);
						publishSuccess(asyncActionToken);
					}

					@Override
					public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
						Logger.logError(exception, "发布失败" + topic + ":" + msg);
						publishFailure(asyncActionToken, exception);
					}
				});
			}
		} catch (MqttException e) {
			Log.e(TAG, "发布失败", e);
		}
	}

	/**
	 * 开启订阅
	 */
	public synchronized void subscribe() {
		// Re-read from MqttManager on every call, so subscribing again after a reconnect uses the
		// current client.
		mMqttAndroidClient = MqttManager.getInstance().getMqttAndroidClient();
		if (mMqttAndroidClient == null) {
			return;
		}
		try {
			mMqttAndroidClient.subscribe(topic, QOS, null, new IMqttActionListener() {
				@Override
				public void onSuccess(IMqttToken asyncActionToken) {
					Logger.logFormat(TAG + "订阅成功" + topic);
					log("订阅" + topic);
				}

				@Override
				public void onFailure(IMqttToken asyncActionToken, Throwable e) {
					Logger.logError(e, TAG + "订阅失败");
					log("订阅失败" + topic);
				}
			}, mIMqttMessageListener);
		} catch (MqttException e) {
			Logger.logError(e, TAG + "订阅失败" + topic);
		}
	}

	/**
	 * 取消订阅
	 */
	public synchronized void unsubscribe(String topic) {
		try {
			// Uses the topic argument, not this subscriber's own topic.
			if (mMqttAndroidClient != null && mMqttAndroidClient.isConnected()) {
				mMqttAndroidClient.unsubscribe(topic);
			}
		} catch (MqttException e) {
			Logger.logError(e, TAG + "取消订阅失败" + topic);
		}
	}
}
