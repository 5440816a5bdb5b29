package com.velvinia.news.mobile.dao;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class structure. Adding or
 * renaming a field changes it, and older serialized copies then fail to read.
 */
public class KeyCinema implements Serializable{
	private String address;
	private List<Cinema> cinemas;
	private String cityid;
	private String cityname;
	private String parentid;
	private String zipcode;
	public KeyCinema() {
	}
	/**
	 * @return the address
	 */
	public String getAddress() {
		return address;
	}
	/**
	 * @return the cinemas
	 */
	public List<Cinema> getCinemas() {
		// Returns the stored list, which is null until setCinemas is called. Unlike the lazy lists
		// in the E classes, no empty list is substituted here.
		return cinemas;
	}
	/**
	 * @return the cityid
	 */
	public String getCityid() {
		return cityid;
	}
	/**
	 * @return the cityname
	 */
	public String getCityname() {
		return cityname;
	}
	/**
	 * @return the parentid
	 */
	public String getParentid() {
		return parentid;
	}

	/**
	 * @return the zipcode
	 */
	public String getZipcode() {
		return zipcode;
	}
	/**
	 * @param address the address to set
	 */
	public void setAddress(String address) {
		this.address = address;
	}
	/**
	 * @param cinemas the cinemas to set
	 */
	public void setCinemas(List<Cinema> cinemas) {
		this.cinemas = cinemas;
	}
	/**
	 * @param cityid the cityid to set
	 */
	public void setCityid(String cityid) {
		this.cityid = cityid;
	}
	/**
	 * @param cityname the cityname to set
	 */
	public void setCityname(String cityname) {
		this.cityname = cityname;
	}
	/**
	 * @param parentid the parentid to set
	 */
	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	/**
	 * @param zipcode the zipcode to set
	 */
	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}
}
