/*
 * Holds one order record as a plain serializable bean: each private field has a public getter and
 * setter, and no field is computed from another. Setters store whatever they receive, null
 * included. Getters for the Integer and Float fields pass the stored value through
 * AppUtils.intOrDefault or AppUtils.floatOrDefault, with 0 or 0F as the second argument. String
 * getters and getSign return the field as stored, so a String field that was never set reads back
 * as null. The only nested object is a Sign, kept by reference.
 */
package com.velvinia.news.mobile.dao;

import com.velvinia.news.mobile.util.AppUtils;

import java.io.Serializable;

public class Order implements Serializable {

	/**
	 * Fixed stream version for Java serialization. While it stays 1L, streams written before a
	 * field was added or removed still load, and any missing fields are left at their Java
	 * defaults. Changing the number makes Order streams written earlier fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Numeric fields use boxed types (Integer, Float) rather than primitives, so an unset value is
	 * null until a setter runs. What callers then see depends on the getters below, not on the
	 * field alone.
	 */
	private String addtime;
	private Integer addtime_m1905;
	private Float amount;
	private String cinemaid_m1905;
	private String cinemaname;
	private Integer cityid;
	private Integer cmsid_m1905;
	private String filmedtion;
	private String filmlanguage;
	private String img;
	private Integer isonline;
	private String mobile;
	private String movieid;
	private String moviename;
	private Integer mpid;
	private String otherdata;
	private Float paidamount;
	private String paidtime;
	private String piaopwd;
	private String playtime;
	private Integer quantity;
	private String roomname;
	private String seat;
	private String seatlable;
	private Float servicefee;
	/**
	 * Held by reference: getSign hands out this same Sign object and setSign keeps the caller's
	 * instance, so a change made through either side shows up in the order.
	 */
	private Sign sign;
	private String sourcefrom;
	private Integer sourceid;
	private String sourcename;
	private String sourcetel;
	private String status;
	private String tikectpass;
	private String tradeno_m1905;
	private Float unitprice;
	private Integer updatetime_m1905;
	private String usercode;
	private String validtime;
	private String wapurl;
	private String tradeno;
	/**
	 * Compile-time int constants 0 and 1. Other classes that use them get the literal values
	 * copied in when they are compiled, so changing either value requires rebuilding those
	 * callers.
	 */
	public static final int ORDER_STATUS_UNDERLINE = 0;
	public static final int ORDER_STATUS_ONLINE = 1;

	public String getAddtime() {
		return addtime;
	}

	public Integer getAddtime_m1905() {
		// Passes the stored Integer and 0 to AppUtils.intOrDefault instead of returning the field
		// directly, as every Integer getter here does. The matching setter still stores null if it
		// is given null.
		return AppUtils.intOrDefault(addtime_m1905, 0);
	}

	public Float getAmount() {
		// The Float getters (amount, paidamount, servicefee, unitprice) pass their field and 0F to
		// AppUtils.floatOrDefault in the same way. What a caller reads therefore goes through that
		// helper rather than being the raw stored Float.
		return AppUtils.floatOrDefault(amount, 0F);
	}

	public String getCinemaid_m1905() {
		return cinemaid_m1905;
	}

	public String getCinemaname() {
		return cinemaname;
	}

	public Integer getCityid() {
		return AppUtils.intOrDefault(cityid, 0);
	}

	public Integer getCmsid_m1905() {
		return AppUtils.intOrDefault(cmsid_m1905, 0);
	}

	public String getFilmedtion() {
		return filmedtion;
	}

	public String getFilmlanguage() {
		return filmlanguage;
	}

	public String getImg() {
		return img;
	}

	public Integer getIsonline() {
		return AppUtils.intOrDefault(isonline, 0);
	}

	public String getMobile() {
		return mobile;
	}

	public String getMovieid() {
		return movieid;
	}

	public String getMoviename() {
		return moviename;
	}

	public Integer getMpid() {
		return AppUtils.intOrDefault(mpid, 0);
	}

	public String getOtherdata() {
		return otherdata;
	}

	public Float getPaidamount() {
		return AppUtils.floatOrDefault(paidamount, 0F);
	}

	public String getPaidtime() {
		return paidtime;
	}

	public String getPiaopwd() {
		return piaopwd;
	}

	public String getPlaytime() {
		return playtime;
	}

	public Integer getQuantity() {
		return AppUtils.intOrDefault(quantity, 0);
	}

	public String getRoomname() {
		return roomname;
	}

	public String getSeat() {
		return seat;
	}

	public String getSeatlable() {
		return seatlable;
	}

	public Float getServicefee() {
		return AppUtils.floatOrDefault(servicefee, 0F);
	}

	public Sign getSign() {
		// Unlike Trade.getSign, this returns the field as stored with no replacement object, so it
		// is null until setSign is called with a Sign.
		return sign;
	}

	public String getSourcefrom() {
		return sourcefrom;
	}

	public Integer getSourceid() {
		return AppUtils.intOrDefault(sourceid, 0);
	}

	public String getSourcename() {
		return sourcename;
	}

	public String getSourcetel() {
		return sourcetel;
	}

	public String getStatus() {
		// status is a String, not an int, so it cannot be compared directly with the int constants
		// declared above without a conversion.
		return status;
	}

	public String getTikectpass() {
		return tikectpass;
	}

	public String getTradeno() {
		// tradeno and tradeno_m1905 are separate fields with their own accessors; setting one
		// never changes the other.
		return tradeno;
	}

	public String getTradeno_m1905() {
		return tradeno_m1905;
	}

	public Float getUnitprice() {
		return AppUtils.floatOrDefault(unitprice, 0F);
	}

	public Integer getUpdatetime_m1905() {
		return AppUtils.intOrDefault(updatetime_m1905, 0);
	}

	public String getUsercode() {
		return usercode;
	}

	public String getValidtime() {
		return validtime;
	}

	public String getWapurl() {
		return wapurl;
	}

	/**
	 * Setters assign their argument with no validation and no copying, so null, negative numbers
	 * and empty strings are all kept exactly as given.
	 */
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public void setAddtime_m1905(Integer addtime_m1905) {
		this.addtime_m1905 = addtime_m1905;
	}

	public void setAmount(Float amount) {
		this.amount = amount;
	}

	public void setCinemaid_m1905(String cinemaid_m1905) {
		this.cinemaid_m1905 = cinemaid_m1905;
	}

	public void setCinemaname(String cinemaname) {
		this.cinemaname = cinemaname;
	}

	public void setCityid(Integer cityid) {
		this.cityid = cityid;
	}

	public void setCmsid_m1905(Integer cmsid_m1905) {
		this.cmsid_m1905 = cmsid_m1905;
	}

	public void setFilmedtion(String filmedtion) {
		this.filmedtion = filmedtion;
	}

	public void setFilmlanguage(String filmlanguage) {
		this.filmlanguage = filmlanguage;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setIsonline(Integer isonline) {
		this.isonline = isonline;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setMovieid(String movieid) {
		this.movieid = movieid;
	}

	public void setMoviename(String moviename) {
		this.moviename = moviename;
	}

	public void setMpid(Integer mpid) {
		this.mpid = mpid;
	}

	public void setOtherdata(String otherdata) {
		this.otherdata = otherdata;
	}

	public void setPaidamount(Float paidamount) {
		this.paidamount = paidamount;
	}

	public void setPaidtime(String paidtime) {
		this.paidtime = paidtime;
	}

	public void setPiaopwd(String piaopwd) {
		this.piaopwd = piaopwd;
	}

	public void setPlaytime(String playtime) {
		this.playtime = playtime;
	}

	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}

	public void setRoomname(String roomname) {
		this.roomname = roomname;
	}

	public void setSeat(String seat) {
		this.seat = seat;
	}

	public void setSeatlable(String seatlable) {
		this.seatlable = seatlable;
	}

	public void setServicefee(Float servicefee) {
		this.servicefee = servicefee;
	}

	public void setSign(Sign sign) {
		this.sign = sign;
	}

	public void setSourcefrom(String sourcefrom) {
		this.sourcefrom = sourcefrom;
	}

	public void setSourceid(Integer sourceid) {
		this.sourceid = sourceid;
	}

	public void setSourcename(String sourcename) {
		this.sourcename = sourcename;
	}

	public void setSourcetel(String sourcetel) {
		this.sourcetel = sourcetel;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTikectpass(String tikectpass) {
		this.tikectpass = tikectpass;
	}

	public void setTradeno(String tradeno) {
		this.tradeno = tradeno;
	}

	public void setTradeno_m1905(String tradeno_m1905) {
		this.tradeno_m1905 = tradeno_m1905;
	}

	public void setUnitprice(Float unitprice) {
		this.unitprice = unitprice;
	}

	public void setUpdatetime_m1905(Integer updatetime_m1905) {
		this.updatetime_m1905 = updatetime_m1905;
	}

	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}

	public void setValidtime(String validtime) {
		this.validtime = validtime;
	}

	public void setWapurl(String wapurl) {
		this.wapurl = wapurl;
	}

}
