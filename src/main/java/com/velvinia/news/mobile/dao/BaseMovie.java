/*
 * Serializable movie record filled through setters. Numeric getters pass the boxed field to
 * AppUtils helpers with 0 as the default argument instead of returning it directly. Every String
 * getter returns its field as stored, so it is null until set. Several accessors use camel case
 * (getCityId, getImgBig, getMovieId) over lower-case fields.
 */
package com.velvinia.news.mobile.dao;

import com.velvinia.news.mobile.util.AppUtils;

import java.io.Serializable;

public class BaseMovie implements Serializable {

	/**
	 * A fixed serialVersionUID keeps instances serialized earlier readable after recompiling, as
	 * long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private Integer cityid;

	private String description;

	private String director;

	private String img;

	private String imgbig;

	private Integer itemType;

	private Integer mdbid;

	private Integer movieid;

	private String mtype;

	private Float score;

	private String starring;

	private String time;

	private String title;

	private Integer type;

	private String url;

	public Integer getCityId() {
		return AppUtils.intOrDefault(cityid, 0);
	}

	public String getDescription() {
		return description;
	}

	public String getDirector() {
		return director;
	}

	public String getImg() {
		return img;
	}

	public String getImgBig() {
		return imgbig;
	}

	public Integer getItemType() {
		return AppUtils.intOrDefault(itemType, 0);
	}

	public Integer getMdbid() {
		return AppUtils.intOrDefault(mdbid, 0);
	}

	public Integer getMovieId() {
		return AppUtils.intOrDefault(movieid, 0);
	}

	public String getMtype() {
		return mtype;
	}

	/**
	 * Score goes through the float helper, given the same 0 default as the integer fields.
	 */
	public Float getScore() {
		return AppUtils.floatOrDefault(score, 0);
	}

	public String getStarring() {
		return starring;
	}

	public String getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public Integer getType() {
		return AppUtils.intOrDefault(type, 0);
	}

	public String getUrl() {
		return url;
	}

	public void setCityId(Integer cityId) {
		this.cityid = cityId;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setImgBig(String imgBig) {
		this.imgbig = imgBig;
	}

	public void setItemType(Integer itemType) {
		this.itemType = itemType;
	}

	public void setMdbid(Integer mdbid) {
		this.mdbid = mdbid;
	}

	public void setMovieId(Integer movieId) {
		this.movieid = movieId;
	}

	public void setMtype(String mtype) {
		this.mtype = mtype;
	}

	public void setScore(Float score) {
		this.score = score;
	}

	public void setStarring(String starring) {
		this.starring = starring;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
