/*
 * Holds cinemaname, playtime, price, servicefee and related fields as a serializable bean. Its
 * getters return each field exactly as stored, and its setters store their argument unchanged.
 * Many field names match Order's, but some types differ: mpid and sourceid are Strings here and
 * Integers in Order, so copying between the two classes needs conversions.
 */
package com.velvinia.news.mobile.dao;

import java.io.Serializable;

public class TicketInfo implements Serializable {

	/**
	 * Explicit stream version: as long as it stays 1L, data written before a field change can
	 * still be read, with any missing fields left null.
	 */
	private static final long serialVersionUID = 1L;

	private String cinemaname;
	private String filmedtion;
	private String filmlanguage;
	private String mpid;
	private String playtime;
	private Float price;
	private String roomname;
	private Float servicefee;
	private String sourcefrom;
	private String sourceid;
	private String sourcename;
	private String sourcetel;
	private String title;

	public String getCinemaname() {
		return cinemaname;
	}

	public String getFilmedtion() {
		return filmedtion;
	}

	public String getFilmlanguage() {
		return filmlanguage;
	}

	public String getMpid() {
		return mpid;
	}

	public String getPlaytime() {
		return playtime;
	}

	public Float getPrice() {
		// Returns the Float as stored, with no default, unlike Order's Float getters. An unset
		// price is null, and unboxing it to a float throws NullPointerException.
		return price;
	}

	public String getRoomname() {
		return roomname;
	}

	public Float getServicefee() {
		// Behaves the same way as getPrice: null when unset, because there is no AppUtils helper
		// in between.
		return servicefee;
	}

	public String getSourcefrom() {
		return sourcefrom;
	}

	public String getSourceid() {
		return sourceid;
	}

	public String getSourcename() {
		return sourcename;
	}

	public String getSourcetel() {
		return sourcetel;
	}

	public String getTitle() {
		return title;
	}

	public void setCinemaname(String cinemaname) {
		this.cinemaname = cinemaname;
	}

	public void setFilmedtion(String filmedtion) {
		this.filmedtion = filmedtion;
	}

	public void setFilmlanguage(String filmlanguage) {
		this.filmlanguage = filmlanguage;
	}

	public void setMpid(String mpid) {
		this.mpid = mpid;
	}

	public void setPlaytime(String playtime) {
		this.playtime = playtime;
	}

	public void setPrice(Float price) {
		this.price = price;
	}

	public void setRoomname(String roomname) {
		this.roomname = roomname;
	}

	public void setServicefee(Float servicefee) {
		this.servicefee = servicefee;
	}

	public void setSourcefrom(String sourcefrom) {
		this.sourcefrom = sourcefrom;
	}

	public void setSourceid(String sourceid) {
		this.sourceid = sourceid;
	}

	public void setSourcename(String sourcename) {
		this.sourcename = sourcename;
	}

	public void setSourcetel(String sourcetel) {
		this.sourcetel = sourcetel;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
