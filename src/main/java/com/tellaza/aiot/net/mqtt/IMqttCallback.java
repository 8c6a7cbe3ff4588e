package com.tellaza.aiot.net.mqtt;

public abstract class IMqttCallback {

	/**
	 * 回调结果
	 * @param value
	 */
	public void onSuccess(String value){};

	/**
	 * 错误信息
	 * @param throwable
	 */
	public void onError(Throwable throwable){};
}
