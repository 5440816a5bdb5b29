/*
 * Pairs the int imgSrcId with a ShareSDK Platform object. Until their setters run, the two fields
 * hold the Java defaults 0 and null.
 */
package com.velvinia.news.mobile.dao;

import cn.sharesdk.framework.Platform;

import java.io.Serializable;

/**
 * 分享item
 */
public class ShareItem implements Serializable {

	private int imgSrcId;
	/**
	 * Serializing a ShareItem also writes this Platform object, so that object must itself be
	 * serializable or writeObject throws NotSerializableException.
	 */
	private Platform platform;

	public int getImgSrcId() {
		return imgSrcId;
	}

	public Platform getPlatform() {
		return platform;
	}

	public void setImgSrcId(int imgSrcId) {
		this.imgSrcId = imgSrcId;
	}

	public void setPlatform(Platform platform) {
		this.platform = platform;
	}

}
