/*
 * Listens on the "user/<userId>" topic. A command 6666 message starts PushService with the raw
 * payload. Any other message is treated as a network-configuration result: it is answered on the
 * device's "dev/<uid>" topic and posted as DEVICE_NET_CONFIG_RESULT.
 */
package com.tellaza.aiot.net.mqtt;

import android.content.Intent;

import com.tellaza.aiot.data.mqtt.NetConfigResultBean;
import com.tellaza.aiot.util.Logger;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.service.PushService;

import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * 用户Topic订阅器
 */
public class UserSubscriber extends BaseMqttSubscriber {

	public UserSubscriber(String userId) {
		super("user/" + userId);
		// Subscribes at once, so the MQTT client should already exist; with none, subscribe
		// returns and nothing is received.
		subscribe();
	}

	@Override
	protected void messageArrived(String receivedTopic, MqttMessage message) {
		String receivedMessage = new String(message.getPayload());
		Logger.logMessage("用户订阅回调消息" + receivedTopic + receivedMessage);
		try {
			NetConfigResultBean resultBean = AppInjector.component.gson().fromJson(receivedMessage, NetConfigResultBean.class);
			if (resultBean.getCmd() == 6666) {
				AppInjector.component.context().startService(new Intent(AppInjector.component.context(), PushService.class)
						.putExtra("INTENT_EXTRA_DATA", receivedMessage)
						.putExtra("NOTIFICATION_CLICK_HANDLER", false));
			} else {
				//向设备回复消息
				String pushBack = " {\n" +
						"\"Cmd\":200\n" +
						"}";
				// Confirms receipt to the device with a Cmd 200 payload.
				publish("dev/" + resultBean.getUid(), pushBack);
				AppInjector.component.globalBus().post("DEVICE_NET_CONFIG_RESULT", resultBean);
			}
		} catch (Exception e) {
			// A message that fails to parse or to be handled still posts a result, built from the
			// value 1.
			NetConfigResultBean resultBean = new NetConfigResultBean(1);
			AppInjector.component.globalBus().post("DEVICE_NET_CONFIG_RESULT", resultBean);
		}
	}

	@Override
	protected void publishSuccess(IMqttToken asyncActionToken) {

	}

	@Override
	protected void publishFailure(IMqttToken asyncActionToken, Throwable exception) {

	}
}
