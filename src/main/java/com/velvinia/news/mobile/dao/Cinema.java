/*
 * Serializable cinema record filled through setters. Its getters fall into three kinds. Numeric
 * ones route through the AppUtils int or float helpers with 0 as the default argument. Cityname
 * and tel route through the string helper with an empty-string default. The rest return the field
 * as stored, possibly null. Latitude and longitude are kept as strings rather than numbers.
 */
package com.velvinia.news.mobile.dao;

import android.text.TextUtils;

import com.velvinia.news.mobile.util.AppUtils;

import java.io.Serializable;

public class Cinema implements Serializable {
	
	public static final int TYPE_DEFAULT= 0;
	
	public static final int TYPE_NEAR= 1;
	/**
	 * A fixed serialVersionUID keeps instances serialized earlier readable after recompiling, as
	 * long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String addr;

	private Integer available;

	private Integer cinemaid;

	private Float cinemaprice;

	private Integer cityid;

	private String cityname;

	private Integer cnt;

	private String desription;

	private String device;

	private Float distance;

	private Integer filmsum;

	private String img;

	/**
	 * Stored and returned as a string, not a boolean, so callers must compare its text.
	 */
	private String isCollect;

	private String latitude;

	private String longitude;

	private String mapurl;

	private String name;

	private String parentid;

	private Float price;

	private String rank;

	private Float score;

	private String seatsnum;

	private String tel;

	private Integer type;

	private String url;

	private Integer voucher;

	private Integer zipcode;

	public String getAddr() {
		return addr;
	}

	public Integer getAvailable() {
		return AppUtils.intOrDefault(available, 0);
	}

	public Integer getCinemaid() {
		return AppUtils.intOrDefault(cinemaid, 0);
	}

	public Float getCinemaprice() {
		return AppUtils.floatOrDefault(cinemaprice, 0f);
	}

	public Integer getCityid() {
		return AppUtils.intOrDefault(cityid, 0);
	}

	public String getCityname() {
		return AppUtils.stringOrDefault(cityname, "");
	}

	public Integer getCnt() {
		return AppUtils.intOrDefault(cnt, 0);
	}

	public String getDesription() {
		return desription;
	}

	public String getDevice() {
		return device;
	}

	public Float getDistance() {
		return AppUtils.floatOrDefault(distance, 0f);
	}

	public Integer getFilmsum() {
		return AppUtils.intOrDefault(filmsum, 0);
	}

	public String getImg() {
		return img;
	}

	public String getIsCollect() {
		return isCollect;
	}

	/**
	 * TextUtils.isEmpty is true for null and for a zero-length string, so both come back as "0",
	 * while a value such as "31.2" is returned unchanged. The result is still text that callers
	 * parse themselves.
	 */
	public String getLatitude() {
		return TextUtils.isEmpty(latitude) ? "0"  : latitude;
	}

	/**
	 * Same rule as getLatitude: null or zero-length gives "0".
	 */
	public String getLongitude() {
		return TextUtils.isEmpty(longitude) ? "0"  : longitude;
	}

	public String getMapurl() {
		return mapurl;
	}

	public String getName() {
		return name;
	}

	public String getParentid() {
		return parentid;
	}

	/**
	 * Passes the int literal 0, widened to float, where the other float getters pass 0f; the
	 * default value is the same.
	 */
	public Float getPrice() {
		return AppUtils.floatOrDefault(price, 0);
	}

	public String getRank() {
		return rank;
	}

	public Float getScore() {
		return AppUtils.floatOrDefault(score,0f);
	}

	public String getSeatsnum() {
		return seatsnum;
	}

	/**
	 * Only tel and cityname get a string default here; getUrl, getMapurl and the other string
	 * getters can return null.
	 */
	public String getTel() {
		return AppUtils.stringOrDefault(tel, "");
	}

	public Integer getType() {
		return AppUtils.intOrDefault(type, 0);
	}

	public String getUrl() {
		return url;
	}

	public Integer getVoucher() {
		return AppUtils.intOrDefault(voucher, 0);
	}

	public Integer getZipcode(){
		return AppUtils.intOrDefault(zipcode, 0);
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}

	public void setAvailable(Integer available) {
		this.available = available;
	}

	public void setCinemaid(Integer cinemaid) {
		this.cinemaid = cinemaid;
	}

	public void setCinemaprice(Float cinemaprice) {
		this.cinemaprice = cinemaprice;
	}

	public void setCityid(Integer cityid) {
		this.cityid = cityid;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public void setCnt(Integer cnt) {
		this.cnt = cnt;
	}

	public void setDesription(String desription) {
		this.desription = desription;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public void setDistance(Float distance) {
		this.distance = distance;
	}

	public void setFilmsum(Integer filmsum) {
		this.filmsum = filmsum;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setMapurl(String mapurl) {
		this.mapurl = mapurl;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	public void setPrice(Float price) {
		this.price = price;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public void setScore(Float score) {
		this.score = score;
	}

	public void setSeatsnum(String seatsnum) {
		this.seatsnum = seatsnum;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVoucher(Integer voucher) {
		this.voucher = voucher;
	}
	
	public void setZipcode(Integer zipcode){
		this.zipcode = zipcode;
	}
}
