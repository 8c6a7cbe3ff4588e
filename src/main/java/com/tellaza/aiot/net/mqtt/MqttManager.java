/*
 * Process-wide owner of the single MQTT client. init builds the client and installs the connection
 * callback, createConnect connects when the network is up, and one DeviceSubscriber per "app/<id>"
 * key is kept in a map. On every completed connection the user subscriber and all stored device
 * subscribers subscribe again. publishToDevice registers a callback under the command number and
 * sends to "dev/<id>", while replies arrive on the device's "app/<id>" subscription. init must run
 * before createConnect and publishToDevice, which use the client without a null check.
 */
package com.tellaza.aiot.net.mqtt;

import android.app.Application;
import android.util.Log;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.StringUtils;
import com.tellaza.aiot.App;
import com.tellaza.aiot.R;
import com.tellaza.aiot.exception.AppException;
import com.tellaza.aiot.data.bean.AuthBean;
import com.tellaza.aiot.data.mqtt.MqttPublishMsgBean;
import com.tellaza.aiot.util.Logger;
import com.tellaza.aiot.inject.AppInjector;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * <pre>
 * describe ：MQTT管理类
 * </pre>
 */
public class MqttManager {

	private final String TAG = MqttManager.class.getSimpleName();
	private MqttAndroidClient mAndroidClient;//mqtt客户端

	/**
	 * Volatile so the double-checked getInstance sees a fully built instance.
	 */
	private static volatile MqttManager mMqttManager;
	private UserSubscriber mUserSubscriber;

	/**
	 * Keyed by "app/" plus device id; it also holds devices still waiting for a connection, which
	 * connectComplete subscribes.
	 */
	private HashMap<String, DeviceSubscriber> mSubscriberHashMap = new HashMap<>();
	private IMqttActionListener mIMqttActionListener = new IMqttActionListener() {
		@Override
		public void onSuccess(IMqttToken asyncActionToken) {
			Logger.logFormat(TAG + "MQTT连接成功", asyncActionToken);
		}

		@Override
		public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
			Logger.logError(exception, TAG + "连接失败", asyncActionToken);
		}
	};

	private MqttCallbackExtended mqttCallback = new MqttCallbackExtended() {
		@Override
		public void connectComplete(boolean reconnect, String serverURI) {
			Logger.logMessage(TAG + "连接完成" + reconnect + "<URI>" + serverURI);
			// Runs on the first connection and after each automatic reconnect; with a clean
			// session the broker keeps no subscriptions, so all of them are renewed here.
			if (mUserSubscriber != null) {
				mUserSubscriber.subscribe();
			} else {
				// When no user subscriber exists yet, or after destroy, the UserSubscriber
				// constructor subscribes the user topic by itself; the auth bean must be set.
				AuthBean authBean = App.instance.getAuthBean();
				mUserSubscriber = new UserSubscriber(authBean.getUserId());
			}
			log("连接网络：" + reconnect);
			//重新订阅已有的设备
			// Under subscribe's lock: a device that subscribe keeps while the connection is not up
			// is added either before this loop or after the connection shows as up.
			synchronized (MqttManager.this) {
				Iterator<Map.Entry<String, DeviceSubscriber>> iterator = mSubscriberHashMap.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, DeviceSubscriber> entry = iterator.next();
					DeviceSubscriber subscriber = entry.getValue();
					subscriber.subscribe();
				}
			}
		}

		@Override
		public void connectionLost(Throwable cause) {
			Logger.logError(cause, TAG + "连接断开，请重连");
			log("MQTT:网络断开");
		}

		@Override
		public void messageArrived(String topic, MqttMessage message) {
			try {
				// Acknowledges the message by id before logging it.
				mAndroidClient.messageArrivedComplete(message.getId(), 1);
			} catch (MqttException e) {
				e.printStackTrace();
			}
			Logger.logFormat(TAG + "消息发送完成" + topic + new String(message.getPayload()));
		}

		@Override
		public void deliveryComplete(IMqttDeliveryToken token) {
			Logger.logFormat(TAG + "交付完成" + token);
		}
	};


	/**
	 * 建立MQTT连接
	 */
	public void createConnect() {
		// Skips the attempt when already connected or when the device has no network; the outcome
		// is only logged by mIMqttActionListener.
		if (!mAndroidClient.isConnected() && NetworkUtils.isConnected()) {
			try {
				mAndroidClient.connect(getOptions(), null, mIMqttActionListener);
			} catch (MqttException e) {
				Logger.logError(e, "createConnect");
			}
		}
	}


	/**
	 * 尝试断开连接
	 */
	private void disconnect() {
		try {
			if (mAndroidClient != null && mAndroidClient.isConnected()) {
				mAndroidClient.disconnect();
			}
		} catch (MqttException e) {
			e.printStackTrace();
		}
	}

	public static MqttManager getInstance() {
		if (mMqttManager == null) {
			synchronized (MqttManager.class) {
				if (mMqttManager == null) {
					mMqttManager = new MqttManager();
				}
			}
		}
		return mMqttManager;
	}

	private MqttConnectOptions getOptions() {
		AuthBean authBean = App.instance.getAuthBean();
		MqttConnectOptions options = new MqttConnectOptions();
		options.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1_1);
		// Clean session plus automatic reconnect: the broker forgets subscriptions, which is why
		// connectComplete renews them, and the client reconnects by itself after a loss.
		options.setCleanSession(true);
		options.setConnectionTimeout(10);
		options.setKeepAliveInterval(60);
		options.setAutomaticReconnect(true);
		options.setUserName("app");
		options.setMaxInflight(1000);
		// The login token comes from the current auth bean, which must be present.
		options.setPassword(authBean.getToken().toCharArray());
		return options;
	}

	/**
	 * 移除公共回调
	 *
	 * @param id
	 * @param cmd
	 */
	public void removePublicCallback(String id, int cmd) {
		String key = "app/" + id;
		if (mSubscriberHashMap.containsKey(key)) {
			DeviceSubscriber subscriber = mSubscriberHashMap.get(key);
			if (subscriber != null) {
				subscriber.removePublicCallback(String.valueOf(cmd));
			}
		}
	}


	/**
	 * 发送日志消息
	 *
	 * @param log
	 */
	private void log(String log) {
		AppInjector.component.globalBus().post("MESSAGE_LOG", log);
	}


	/**
	 * 订阅事件
	 *
	 * @param key      前缀+ID
	 * @param isOnline 设备是否在线
	 */
	public synchronized void subscribe(String key, boolean isOnline) {
		// While not connected, the subscriber is only stored or updated and a connect is started;
		// connectComplete subscribes it once the link is up.
		if (mAndroidClient == null || !mAndroidClient.isConnected()) {
			DeviceSubscriber pending = mSubscriberHashMap.get(key);
			if (pending == null) {
				mSubscriberHashMap.put(key, new DeviceSubscriber(key, isOnline));
			} else {
				pending.setConnected(isOnline);
			}
			createConnect();
			return;
		}
		if (mSubscriberHashMap.containsKey(key)) {
			DeviceSubscriber subscriber = mSubscriberHashMap.get(key);
			// An existing subscriber subscribes again, so repeated calls for one key renew the
			// subscription and update the online flag without adding a second map entry.
			subscriber.subscribe();
			subscriber.setConnected(isOnline);
		} else {
			DeviceSubscriber subscriber = new DeviceSubscriber(key, isOnline);
			subscriber.subscribe();
			mSubscriberHashMap.put(key, subscriber);
		}
	}

	/**
	 * 订阅
	 *
	 * @param id       ID
	 * @param isOnline 设备是否在线
	 */
	public void subscribeDevice(String id, boolean isOnline) {
		subscribe("app/" + id, isOnline);
	}

	public boolean isOnline(String id) {
		// Unknown devices count as offline.
		DeviceSubscriber subscriber = mSubscriberHashMap.get("app/" + id);
		if (subscriber != null) {
			return subscriber.isConnected();
		}
		return false;
	}

	/**
	 * 重新发布
	 */
	private synchronized void retryPublish() {
		if (mPublishMsgList.isEmpty()) {
			return;
		}
		List<MqttPublishMsgBean> tempList = new ArrayList<>(mPublishMsgList);
		for (MqttPublishMsgBean bean : tempList) {
			publishToDevice(bean.getCmd(), bean.getUid(), bean.getMessage(), null);
			mPublishMsgList.remove(bean);
		}
	}

	/**
	 * 向设备发送消息
	 *
	 * @param msg
	 */
	public void publishToDevice(int cmd, String id, String msg, final IMqttCallback callback) {
		final String key = "app/" + id;
		// Checks run in order: device network, client connection, known device; each failure
		// reports through callback on the caller's thread and sends nothing.
		if (!NetworkUtils.isConnected()) {
			if (callback != null) {
				callback.onError(new ConnectException(StringUtils.getString(R.string.network_disable)));
			}
			return;
		}
		if (!mAndroidClient.isConnected()) {
			Logger.logError(new Exception("Mqtt连接已断开"), "Mqtt连接已经断开了");
			if (callback != null) {
				callback.onError(new AppException(""));
			}
			return;
		}
		if (mSubscriberHashMap.containsKey(key)) {
			DeviceSubscriber subscriber = mSubscriberHashMap.get(key);
			if (subscriber != null) {
				if (callback != null) {
					// Registered before publishing so the reply or the 10-second timeout finds it;
					// a later request with the same command replaces it.
					subscriber.addPublicCallback(String.valueOf(cmd), callback);
				}
				subscriber.publish(cmd, "dev/" + id, msg);
			}
		} else {
			if (callback != null) {
				callback.onError(new Exception("网络错误,请重试"));
			}
			// An unknown device fails this call but is subscribed as offline, so a retry can
			// succeed.
			subscribeDevice(id, false);
		}
	}

	/**
	 * 变量记录未发布的消息
	 */
	private List<MqttPublishMsgBean> mPublishMsgList = new ArrayList<>();

	public void publish(String uuid, String topic, String msg) {
		// Here uuid is the whole map key, with no "app/" added; the request uses command 1, so its
		// timeout and reply are looked up under "1", not under uuid.
		if (mSubscriberHashMap.containsKey(uuid)) {
			DeviceSubscriber subscriber = mSubscriberHashMap.get(uuid);
			if (subscriber != null) {
				//以让cmd=1为标准
				subscriber.publish(1, topic, msg);
				subscriber.addPublicCallback(uuid, new IMqttCallback() {
					@Override
					public void onSuccess(String value) {
						super.onSuccess(value);
					}

					@Override
					public void onError(Throwable throwable) {
						super.onError(throwable);
					}
				});
			}
		}
	}


	/**
	 * 取消订阅
	 *
	 * @param key 前缀＋ID
	 */
	public void unsubscribe(String key) {
		try {
			// The map entry is removed only if the broker call did not throw; on failure the
			// subscriber stays.
			if (mAndroidClient != null) {
				mAndroidClient.unsubscribe(key);
				mSubscriberHashMap.remove(key);
			}
		} catch (MqttException e) {
			Log.e(TAG, "取消订阅失败", e);
			e.printStackTrace();
		}
	}

	public void init(Application application) {
		// The unique device id is the MQTT client id; the server URL can be set through the
		// aiot.mqtt.url system property.
		mAndroidClient = new MqttAndroidClient(application, System.getProperty("aiot.mqtt.url", "tcp://mqtt.example:18831"), DeviceUtils.getUniqueDeviceId());
		mAndroidClient.setCallback(mqttCallback);
	}

	/**
	 * 回收重置
	 */
	public void destroy() {
		// With mUserSubscriber null, the next connectComplete builds a new UserSubscriber from the
		// auth bean current at that time.
		mSubscriberHashMap.clear();
		mUserSubscriber = null;
		disconnect();
	}

	public MqttAndroidClient getMqttAndroidClient() {
		return mAndroidClient;
	}

	public void addDeviceCallback(String id, int cmd, IMqttCallback callback) {
		final String key = "app/" + id;
		// Registers a listener without publishing; nothing happens for a device that was never
		// subscribed.
		if (mSubscriberHashMap.containsKey(key)) {
			DeviceSubscriber subscriber = mSubscriberHashMap.get(key);
			if (subscriber != null) {
				subscriber.addPublicCallback(String.valueOf(cmd), callback);
			}
		}
	}
}
