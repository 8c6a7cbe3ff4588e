/*
 * Tracks one device topic: it keeps the device's online flag, a map from command number to
 * IMqttCallback, and a main-looper Handler that settles each request. publish(cmd, …) sends a
 * request and queues a 10-second timeout. messageArrived parses the JSON reply, updates the online
 * flag and the global bus, and posts a message that the Handler turns into onSuccess, onError or a
 * cancelled timeout. Publish failures take the same Handler route, so every callback runs on the
 * main thread.
 */
package com.tellaza.aiot.net.mqtt;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.Pair;

import com.tellaza.aiot.exception.DeviceNotFoundException;
import com.tellaza.aiot.exception.DeviceOfflineException;
import com.tellaza.aiot.data.mqtt.MqttResponseBean;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.util.Logger;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * 设备订阅类
 */
public class DeviceSubscriber extends BaseMqttSubscriber {

	private static final int PUBLIC_OUT_TIME = 10 * 1000;

	/**
	 * Keyed by command number as a string, with "0" receiving every reply; a callback stays
	 * registered after it fires until removePublicCallback or destroy removes it.
	 */
	private HashMap<String, IMqttCallback> mPublicCallbackHashMap = new HashMap<>();

	private boolean mIsOnline = false;

	public boolean isConnected() {
		return mIsOnline;
	}

	public void setConnected(boolean connect) {
		mIsOnline = connect;
	}


	/**
	 * 添加公共回调
	 *
	 * @param key
	 * @param callback
	 */
	public synchronized void addPublicCallback(String key, IMqttCallback callback) {
		mPublicCallbackHashMap.put(key, callback);
	}


	public String getDeviceUID() {
		// Drops the four-character prefix that MqttManager puts on keys, e.g. "app/ABC123" gives
		// "ABC123".
		return topic.substring(4);
	}

	public DeviceSubscriber(String topic) {
		super(topic);
	}

	public DeviceSubscriber(String topic, boolean isOnline) {
		this(topic);
		this.mIsOnline = isOnline;
	}

	public void destroy() {
		// Drops every queued timeout and reply before the callbacks are cleared.
		mHandler.removeCallbacksAndMessages(null);
		mPublicCallbackHashMap.clear();
	}


	/**
	 * 用来判断设备是否返回了指令
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			final int what = msg.what;
			final int cmd = msg.arg1;
			final IMqttCallback callback = mPublicCallbackHashMap.get(String.valueOf(cmd));
			switch (what) {
				//设备不返回指令
				case 16392:
					if (callback != null) {
						callback.onError(new DeviceOfflineException());
					}
					break;
				//离线
				case 255:
					// Without an object this cancels every pending timeout, then fails every
					// registered callback, since an offline device will answer none of them.
					mHandler.removeMessages(16392);
					for (Map.Entry<String, IMqttCallback> entry : mPublicCallbackHashMap.entrySet()) {
						IMqttCallback mqttCallback = entry.getValue();
						if (mqttCallback != null) {
							mqttCallback.onError(new DeviceNotFoundException());
						}
					}

					break;

				case 8192:
					// A reply cancels every pending timeout for its command; Handler compares the
					// object by identity, so the interned string is the same instance publish(cmd,
					// …) stored.
					if (callback != null) {
						//如果不为空发送给指定的cmd
						mHandler.removeMessages(16392, String.valueOf(cmd).intern());
						callback.onSuccess((String) msg.obj);
					}
					//全局的callback也进行传值
					IMqttCallback mqttCallback = mPublicCallbackHashMap.get(String.valueOf(0));
					if (mqttCallback != null) {
						mqttCallback.onSuccess((String) msg.obj);
					}
					break;
				case 8193:
					mHandler.removeMessages(16392, String.valueOf(cmd).intern());
					if (callback != null) {
						callback.onError((Throwable) msg.obj);
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 移除公共回调
	 *
	 * @param key
	 */
	public synchronized void removePublicCallback(String key) {
		try {
			mHandler.removeMessages(16392, key.intern());
		} catch (Exception e) {
			Logger.logError(e, "移除mqtt回调失败");
		}
		mPublicCallbackHashMap.remove(key);
	}


	@Override
	protected void messageArrived(String receivedTopic, MqttMessage message) {
		String receivedMessage = new String(message.getPayload());
		String addition = receivedTopic + ";qos:" + message.getQos() + ";retained:" + message.isRetained();
		Log.e(TAG, "订阅回调:" + receivedMessage);
		Log.e(TAG, addition);
		try {
			MqttResponseBean mqttResponseBean = AppInjector.component.gson().fromJson(receivedMessage, MqttResponseBean.class);
			Message msg = new Message();
			if (mqttResponseBean.getCmd() == 8000) {
				// Command 8000 is a status report: online 1 gives what 0, which the Handler
				// ignores, and any other value gives 255, which fails all pending requests.
				msg.what = (mqttResponseBean.getOnline() == 1) ? 0 : 255;
				if (mIsOnline != (mqttResponseBean.getOnline() == 1)) {
					mIsOnline = mqttResponseBean.getOnline() == 1;
					AppInjector.component.globalBus().post("UPDATE_DEVICE_STATUS", false);
				}
			} else {
				// Any other reply also proves the device is online.
				msg.what = 8192;

				if (!mIsOnline) {
					mIsOnline = true;
					AppInjector.component.globalBus().post("UPDATE_DEVICE_STATUS", false);
				}
			}
			AppInjector.component.globalBus().post("UPDATE_DEVICE_DATA_FROM_MQTT",
					Pair.create(getDeviceUID(), Pair.create(mqttResponseBean.getCmd(), receivedMessage)));
			msg.arg1 = mqttResponseBean.getCmd();
			msg.obj = receivedMessage;
			mHandler.sendMessage(msg);
		} catch (Exception e) {
			// Unparseable payloads end here, and the message reaches no callback.
			Logger.logError(e, "处理mqtt订阅消息失败");
		}
	}

	/**
	 * 发布成功
	 *
	 * @param asyncActionToken
	 */
	@Override
	protected void publishSuccess(IMqttToken asyncActionToken) {

	}

	/**
	 * 发布失败
	 *
	 * @param exception
	 */
	@Override
	protected void publishFailure(IMqttToken asyncActionToken, Throwable exception) {
		//通知发布失败
		Message msg = new Message();
		msg.obj = exception;
		msg.what = 8193;
		try {
			// The failed request's own command, so that its caller hears of the failure.
			msg.arg1 = AppInjector.component.gson().fromJson(new String(((IMqttDeliveryToken) asyncActionToken).getMessage().getPayload()), MqttResponseBean.class).getCmd();
		} catch (Exception e) {
			// If the payload can't be read back, arg1 stays 0, so the failure goes to the callback
			// registered under "0".
			Logger.logError(e, "发布失败");
		}
		mHandler.sendMessage(msg);
	}

	/**
	 * 发布消息
	 *
	 * @param msg
	 * @param topic
	 */
	public synchronized void publish(int cmd, String topic, String msg) {
		//将指令记录存储，超过10秒未返回指令则超时
		super.publish(topic, msg);
		Message message = new Message();
		message.what = 16392;
		message.arg1 = cmd;
		message.obj = String.valueOf(cmd).intern();
		// Queued even when the base publish skipped sending because the client was down, so that
		// request fails with DeviceOfflineException after 10 s; two publishes of one command queue
		// two timeouts, and one reply cancels both.
		mHandler.sendMessageDelayed(message, PUBLIC_OUT_TIME);
	}
}
