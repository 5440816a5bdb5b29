package com.velvinia.news.mobile.dao;

import com.velvinia.news.mobile.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * MOVIE_SHOWING is 0 and MOVIE_UPCOMING is 1. Numeric getters use AppUtils.intOrDefault or
 * floatOrDefault with 0 or 0.0f. boxoffice and recommand use stringOrDefault with null, so they
 * can still be null.
 */
public class Movie extends BaseMovie {
	public static final int MOVIE_SHOWING = 0;
	public static final int MOVIE_UPCOMING = 1;
	
	private Integer available;
	private String boxoffice;
	private Integer cinemanum;
	private Integer cnt;
	private String fruntime;
	private Float originprice;
	private String preplayurl;
	private Float price;
	private String recommand;
	private String screennum;
	private List<ShowDay> shows;
	private List<Stage> stages;
	private String wapshare;

	public Movie() {
		super();
	}

	/**
	 * @return the available
	 */
	public Integer getAvailable() {
		return AppUtils.intOrDefault(this.available, 0);
	}

	/**
	 * @return the boxoffice
	 */
	public String getBoxoffice() {
		return AppUtils.stringOrDefault(this.boxoffice, null);
	}

	/**
	 * @return the cinemanum
	 */
	public Integer getCinemanum() {
		return AppUtils.intOrDefault(this.cinemanum, 0);
	}

	/**
	 * @return the cnt
	 */
	public Integer getCnt() {
		return AppUtils.intOrDefault(this.cnt, 0);
	}

	/**
	 * @return the fruntime
	 */
	public String getFruntime() {
		// fruntime, preplayurl and screennum have no default and may be null.
		return this.fruntime;
	}

	/**
	 * @return the originprice
	 */
	public Float getOriginprice() {
		return AppUtils.floatOrDefault(this.originprice, 0.0f);
	}

	/**
	 * @return the preplayurl
	 */
	public String getPreplayurl() {
		return this.preplayurl;
	}

	/**
	 * @return the price
	 */
	public Float getPrice() {
		return AppUtils.floatOrDefault(this.price, 0.0f);
	}

	/**
	 * @return the recommand
	 */
	public String getRecommand() {
		return AppUtils.stringOrDefault(this.recommand, null);
	}

	/**
	 * @return the screennum
	 */
	public String getScreennum() {
		return this.screennum;
	}
	
	/**
	 * While shows is null, this returns a new empty list on each call without storing it, so items
	 * added to the result are lost. Call setShows to attach a list.
	 */
	public List<ShowDay> getShows () {
		return this.shows == null ? new ArrayList<ShowDay>() : this.shows;
	}
	
	/**
	 * Same as getShows: while stages is null, each call returns a fresh list that is not stored.
	 */
	public List<Stage> getStages () {
		return this.stages == null ? new ArrayList<Stage>() : this.stages;
	}
	
	public String getWapshare() {
		return wapshare;
	}

	/**
	 * @param available
	 *            the available to set
	 */
	public void setAvailable(Integer available) {
		this.available = available;
	}

	/**
	 * @param boxoffice
	 *            the boxoffice to set
	 */
	public void setBoxoffice(String boxoffice) {
		this.boxoffice = boxoffice;
	}

	/**
	 * @param cinemanum
	 *            the cinemanum to set
	 */
	public void setCinemanum(Integer cinemanum) {
		this.cinemanum = cinemanum;
	}

	/**
	 * @param cnt
	 *            the cnt to set
	 */
	public void setCnt(Integer cnt) {
		this.cnt = cnt;
	}

	/**
	 * @param fruntime
	 *            the fruntime to set
	 */
	public void setFruntime(String fruntime) {
		this.fruntime = fruntime;
	}

	/**
	 * @param originprice
	 *            the originprice to set
	 */
	public void setOriginprice(Float originprice) {
		this.originprice = originprice;
	}

	/**
	 * @param preplayurl
	 *            the preplayurl to set
	 */
	public void setPreplayurl(String preplayurl) {
		this.preplayurl = preplayurl;
	}

	/**
	 * @param price
	 *            the price to set
	 */
	public void setPrice(Float price) {
		this.price = price;
	}

	/**
	 * @param recommand
	 *            the recommand to set
	 */
	public void setRecommand(String recommand) {
		this.recommand = recommand;
	}

	/**
	 * @param screennum
	 *            the screennum to set
	 */
	public void setScreennum(String screennum) {
		this.screennum = screennum;
	}

	/**
	 * @param shows
	 *            the shows to set
	 */
	public void setShows(List<ShowDay> shows) {
		this.shows = shows;
	}

	public void setStages(List<Stage> stages) {
		this.stages = stages;
	}

	public void setWapshare(String wapshare) {
		this.wapshare = wapshare;
	}
}
