package com.velvinia.news.mobile.config;

/**
 *  应用版本信息
 */

public class VersionInfo {
	
	
	/**
	 * pid and versionId have no setters and stay as constructed.
	 */
	private int pid ;
	
	private int versionId ;
	
	private int versionCode ;
	
	private String versionName ;

	private long versionMini ;

	private long lastUpdate ;
	
	public VersionInfo(int pid, int versionId, int versionCode, String versionName, long versionMini, long lastUpdate) {
		this.pid = pid;
		this.versionId = versionId;
		this.versionCode = versionCode;
		this.versionName = versionName;
		this.versionMini = versionMini;
		this.lastUpdate = lastUpdate;
	}

	/* (non Javadoc)
	 * @return the versionCode
	 */
	public int getVersionCode() {
		return versionCode;
	}

	/* (non Javadoc)
	 * @param versionCode the versionCode to set
	 */
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	/* (non Javadoc)
	 * @param versionMini the versionMini to set
	 */
	public void setVersionMini(long versionMini) {
		this.versionMini = versionMini;
	}
	/* (non Javadoc)
	 * @param versionName the versionName to set
	 */
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	/* (non Javadoc)
	 * @return the versionName
	 */
	public String getVersionName() {
		return versionName;
	}

	/* (non Javadoc)
	 * @param lastUpdate the lastUpdate to set
	 */
	public void setLastUpdate(long lastUpdate) {
		this.lastUpdate = lastUpdate;
	}
	
	/* (non Javadoc)
	 * @return the versionMini
	 */
	public long getVersionMini() {
		return versionMini;
	}

	/* (non Javadoc)
	 * @return the lastUpdate
	 */
	public long getLastUpdate() {
		return lastUpdate;
	}

	/**
	 * 上次显示时间，即versionMini（AppPrefs.getVersionUpdateInfo的默认值StoragePaths.versionStamp为
	 * "versionMini,lastUpdate"）
	 */
	public long getLastShowTime() {
		return versionMini;
	}

	public void setLastShowTime(long lastShowTime) {
		this.versionMini = lastShowTime;
	}

	/**
	 * 上次兼容版本，即lastUpdate
	 */
	public void setLastCompatVersionCode(long lastCompatVersionCode) {
		this.lastUpdate = lastCompatVersionCode;
	}

	/**
	 * Joins versionId, versionCode and versionMini with slashes; with the values in AppConfig this
	 * gives "1100/6/2014121901". versionName and lastUpdate are not part of the key.
	 */
	public String buildPathKey(){
		final StringBuilder keyBuilder = new StringBuilder();
		keyBuilder.append(this.versionId).append("/").append(this.versionCode).append("/").append(this.versionMini);
		return keyBuilder.toString();
	}

	@Override
	public String toString() {
		// Includes every field, including pid, which has no getter.
		return "Version [pid=" + pid + ", versionId=" + versionId + ", versionCode=" + versionCode + ", versionName="
				+ versionName + ", versionMini=" + versionMini + ", lastUpdate=" + lastUpdate + "]";
	}
}
