package com.velvinia.news.mobile.dao;

/**
 * Holds one DeviceUid; getDeviceUid returns null until setDeviceUid is called.
 */
public class EDeviceUid extends BaseEobj {
	private static final long serialVersionUID = 1L;
	
	private DeviceUid deviceUid;

	/**
	 * @return the deviceUid
	 */
	public DeviceUid getDeviceUid() {
		return deviceUid;
	}

	/**
	 * @param deviceUid the deviceUid to set
	 */
	public void setDeviceUid(DeviceUid deviceUid) {
		this.deviceUid = deviceUid;
	}

}
