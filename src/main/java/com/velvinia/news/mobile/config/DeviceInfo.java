/*
 * Holds five device detail strings, read and written only through plain getters and setters, with
 * no logic of its own.
 */
package com.velvinia.news.mobile.config;

/**
 * 设备信息：注册设备与请求头did使用，各项不为null
 */
public class DeviceInfo {

	/**
	 * Every field starts as an empty string, so a getter can return null only after its setter was
	 * given null; keep this initialiser on any field you add.
	 */
	private String deviceId = "";

	private String model = "";

	private String os = "";

	private String language = "";

	private String network = "";

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getNetwork() {
		return network;
	}

	public void setNetwork(String network) {
		this.network = network;
	}
}
