/*
 * Serializable bean for the result of an update check: seven strings and five Integer flags. The
 * string getters return the stored value. Each int getter passes its boxed flag to
 * AppUtils.intOrDefault with 0 as the default. Setters take Integer, so a flag can be stored as
 * null. toString prints the raw fields, so a flag that was never set shows there as null.
 */
package com.velvinia.news.mobile.dao;

import com.velvinia.news.mobile.util.AppUtils;

import java.io.Serializable;

/**
 * 检查更新返回的版本与启动配置（checkupdate的data），属性名即JSON键名。数值项未给时为0。
 */
public class Update implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 版本号
	 */
	private String versionlab;

	/**
	 * 更新说明
	 */
	private String info;

	/**
	 * 优惠活动说明
	 */
	private String couponmes;

	/**
	 * 安装包地址
	 */
	private String url;

	/**
	 * 启动图地址
	 */
	private String versionpicy;

	/**
	 * 启动图推荐的影片名
	 */
	private String moviename;

	/**
	 * 启动图推荐的影片id
	 */
	private String splashaction;

	/**
	 * 0 不需更新，1 小更新，2 需要更新
	 */
	private Integer needUpdate;

	/**
	 * 非0为强制更新
	 */
	private Integer forbidden;

	/**
	 * 1 启动时提示更新
	 */
	private Integer showUpdate;

	/**
	 * 1 显示优惠活动对话框
	 */
	private Integer coupon;

	/**
	 * 0 启动图，1 热映影片推荐，2 待映影片推荐
	 */
	private Integer splashstyle;

	public String getVersionlab() {
		return versionlab;
	}

	public void setVersionlab(String versionlab) {
		this.versionlab = versionlab;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getCouponmes() {
		return couponmes;
	}

	public void setCouponmes(String couponmes) {
		this.couponmes = couponmes;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getVersionpicy() {
		return versionpicy;
	}

	public void setVersionpicy(String versionpicy) {
		this.versionpicy = versionpicy;
	}

	public String getMoviename() {
		return moviename;
	}

	public void setMoviename(String moviename) {
		this.moviename = moviename;
	}

	public String getSplashaction() {
		return splashaction;
	}

	public void setSplashaction(String splashaction) {
		this.splashaction = splashaction;
	}

	/**
	 * Hands the boxed field and the default 0 to AppUtils.intOrDefault, so the int return type
	 * does not unbox the field here directly; the other four flag getters follow the same pattern.
	 */
	public int getNeedUpdate() {
		return AppUtils.intOrDefault(needUpdate, 0);
	}

	/**
	 * Takes an Integer, so null can be stored, and getNeedUpdate then applies its 0 default when
	 * the value is read back.
	 */
	public void setNeedUpdate(Integer needUpdate) {
		this.needUpdate = needUpdate;
	}

	public int getForbidden() {
		return AppUtils.intOrDefault(forbidden, 0);
	}

	public void setForbidden(Integer forbidden) {
		this.forbidden = forbidden;
	}

	public int getShowUpdate() {
		return AppUtils.intOrDefault(showUpdate, 0);
	}

	public void setShowUpdate(Integer showUpdate) {
		this.showUpdate = showUpdate;
	}

	public int getCoupon() {
		return AppUtils.intOrDefault(coupon, 0);
	}

	public void setCoupon(Integer coupon) {
		this.coupon = coupon;
	}

	public int getSplashstyle() {
		return AppUtils.intOrDefault(splashstyle, 0);
	}

	public void setSplashstyle(Integer splashstyle) {
		this.splashstyle = splashstyle;
	}

	@Override
	public String toString() {
		// Prints the boxed fields as they are, so an unset flag appears as null here, unlike the
		// int getters, which apply their default.
		return "Update [versionlab=" + versionlab + ", info=" + info + ", couponmes=" + couponmes
				+ ", url=" + url + ", versionpicy=" + versionpicy + ", moviename=" + moviename + ", splashaction=" + splashaction
				+ ", needUpdate=" + needUpdate + ", forbidden=" + forbidden + ", showUpdate=" + showUpdate + ", coupon=" + coupon + ", splashstyle=" + splashstyle + "]";
	}
}
