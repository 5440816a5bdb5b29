/*
 * Holds three strings, img, imgbig and imglist, with plain getters and setters. imglist is a
 * single String, so splitting any list inside it is left to callers.
 */
package com.velvinia.news.mobile.dao;

import java.io.Serializable;

public class Stage implements Serializable {

	private String img;

	private String imgbig;

	private String imglist;

	public String getImg() {
		return img;
	}

	public String getImgbig() {
		return imgbig;
	}

	public String getImglist() {
		return imglist;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setImgbig(String imgbig) {
		this.imgbig = imgbig;
	}

	public void setImglist(String imglist) {
		this.imglist = imglist;
	}

}
