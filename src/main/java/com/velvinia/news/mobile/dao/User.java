/*
 * Holds one account's profile, login credentials, VIP flags and order counters as a Serializable
 * bean. The password is kept only in Codec-encoded form. Each constructor that takes a password,
 * and setUserPass, encodes it on the way in, and getUserPass decodes it on the way out. An empty
 * or null password is stored as "" and never passed to Codec. The comment, coupon and order
 * counters are read through AppUtils.intOrDefault with 0 as the default, while the VIP times and
 * the other plain fields are returned exactly as stored.
 */
package com.velvinia.news.mobile.dao;

import android.text.TextUtils;

import com.velvinia.news.mobile.util.AppUtils;
import com.velvinia.news.mobile.util.Codec;

import java.io.Serializable;

public class User implements Serializable {
	/**
	 * Java serialization checks this id, so changing it makes previously serialized User objects
	 * unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private Integer new_register;
	/**
	 * Unlike the counters, new_register is returned raw and reads null until set.
	 */
	public Integer getNew_register() {
		return new_register;
	}

	public void setNew_register(Integer new_register) {
		this.new_register = new_register;
	}

	/**
	 * VIP字段
	 */
	private String m1905_vip;

	public String getM1905_vip() {
		return m1905_vip;
	}

	public void setM1905_vip(String m1905_vip) {
		this.m1905_vip = m1905_vip;
	}

	/**
	 * 优惠券状态
	 */
	private Integer couponstatus;
	public Integer getCouponstatus() {
		// Unlike new_register and m1905_vip, couponstatus goes through intOrDefault with 0 as the
		// default.
		return AppUtils.intOrDefault(couponstatus, 0);
	}

	public void setCouponstatus(Integer couponstatus) {
		this.couponstatus = couponstatus;
	}

	/**
	 * 用户信息
	 */

	private Integer commentcount;
	private String avatar;
	private String usercode;
	private String username;
	/**
	 * This field never holds the plain password, only Codec.encode output or "". Direct reads,
	 * such as the one in toString, therefore see the encoded form.
	 */
	private String userPass;
	private String email;
	private String site;
	private String token;
	private String sp;
	private String mobile;
	private String nickname;
	/**
	 * The order counters are read back through intOrDefault with 0 as the default, the same as
	 * commentcount.
	 */
	private Integer successorder;
	private Integer paidorder;
	private Integer neworder;
	private Integer cancelorder;
	private Integer refundorder;

	public String getAvatar() {
		return avatar;
	}

	public Integer getCancelorder() {
		return AppUtils.intOrDefault(cancelorder,0);
	}

	public Integer getCommentcount() {
		return AppUtils.intOrDefault(commentcount,0);
	}

	public String getEmail() {
		return email;
	}

	public String getMobile() {
		return mobile;
	}

	public String getNickName() {
		return nickname;
	}

	public Integer getNeworder() {
		return AppUtils.intOrDefault(neworder,0);
	}

	/**
	 * Stored and returned as given, with no Codec step, unlike userPass.
	 */
	private String oldpassword;
	public String getOldpassword() {
		return oldpassword;
	}
	
	public void setOldpassword(String oldpassword) {
		this.oldpassword = oldpassword;
	}

	public Integer getPaidorder() {
		return AppUtils.intOrDefault(paidorder,0);
	}

	/**
	 * This is a primitive, so it reads false until set. The two VIP time Integers are returned as
	 * stored and read null until set.
	 */
	private boolean is_third_login;
	private Integer vip_start_time;
	private Integer vip_end_time;
	
	public boolean isIs_third_login() {
		return is_third_login;
	}
	
	public void setIs_third_login(boolean is_third_login) {
		this.is_third_login = is_third_login;
	}

	public Integer getVip_start_time() {
		return vip_start_time;
	}


	public void setVip_start_time(Integer vip_start_time) {
		this.vip_start_time = vip_start_time;
	}

	public Integer getVip_end_time() {
		return vip_end_time;
	}


	public void setVip_end_time(Integer vip_end_time) {
		this.vip_end_time = vip_end_time;
	}

	public 	Integer getRefundorder() {
		return AppUtils.intOrDefault(refundorder,0);
	}

	public String getSite() {
		return site;
	}

	public String getSp() {
		return sp;
	}

	public Integer getSuccessorder() {
		return AppUtils.intOrDefault(successorder,0);
	}

	public String getToken() {
		return token;
	}

	public String getUserName() {
		return username;
	}
	

	/**
	 * 获取密码时进行解密
	 */
	public String getUserPass() {
		// TextUtils.isEmpty treats null and "" alike, so both return "" without calling
		// Codec.decode. A caller cannot tell an unset password from an empty one.
		if(!TextUtils.isEmpty(userPass)){
			return Codec.decode(userPass);
		}
		return "";
	}

	public String getUsercode() {
		return usercode;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setCancelorder(Integer cancelorder) {
		this.cancelorder = cancelorder;
	}

	public void setCommentcount(Integer commentcount) {
		this.commentcount = commentcount;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setNickName(String nickname) {
		this.nickname = nickname;
	}

	public void setNeworder(Integer neworder) {
		this.neworder = neworder;
	}

	public void setPaidorder(Integer paidorder) {
		this.paidorder = paidorder;
	}

	public void setRefundorder(Integer refundorder) {
		this.refundorder = refundorder;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSp(String sp) {
		this.sp = sp;
	}

	public void setSuccessorder(Integer successorder) {
		this.successorder = successorder;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * Leaves every field null or false. getUserPass still reports the null password as "".
	 */
	public User() {

	}
	/**
	 * For example, new User("a", null) stores userPass as "" and getUserPass later returns "". A
	 * non-empty password is stored as Codec.encode(password).
	 */
	public User(String username, String password) {
		this.username = username;
		this.userPass = TextUtils.isEmpty(password)?"":Codec.encode(password);
	}

	/**
	 * Fills the identity and session fields only. The counters stay null and are left to the
	 * getters' intOrDefault fallback.
	 */
	public User(String usercode, String username, String password,
				String email, String site, String token, String sp) {
		super();
		this.usercode = usercode;
		this.username = username;
		this.userPass = TextUtils.isEmpty(password)?"":Codec.encode(password);
		this.email = email;
		this.site = site;
		this.token = token;
		this.sp = sp;
	}

	/**
	 * The password follows the same empty-or-encode rule as the other constructors. The counters
	 * are stored as given, nulls included.
	 */
	public User(String usercode, String username, String password,
			String email, String site, String token, String sp,
			Integer commentcount, String avatar, String nickname, String mobile,
			Integer successorder, Integer paidorder, Integer neworder,
			Integer cancelorder, Integer refundorder) {
		super();
		this.usercode = usercode;
		this.username = username;
		this.userPass = TextUtils.isEmpty(password)?"":Codec.encode(password);
		this.email = email;
		this.site = site;
		this.token = token;
		this.sp = sp;
		this.commentcount = commentcount;
		this.avatar = avatar;
		this.nickname = nickname;
		this.mobile = mobile;
		this.successorder = successorder;
		this.paidorder = paidorder;
		this.neworder = neworder;
		this.cancelorder = cancelorder;
		this.refundorder = refundorder;
	}

	/**
	 * 对密码进行加密
	 * 
	 * @param userPass
	 */
	public void setUserPass(String userPass) {
		// Callers must pass plain text, because an already encoded value would be encoded again.
		// Null or "" is stored as "".
		this.userPass = TextUtils.isEmpty(userPass)?"":Codec.encode(userPass);
	}

	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}

	@Override
	public String toString() {
		// Prints "******" for any non-empty stored password and "" otherwise, reading the field
		// directly so that Codec.decode never runs here. new_register, m1905_vip, couponstatus,
		// oldpassword, is_third_login and the VIP times are left out.
		return "User [" + "getCommentcount()="
				+ getCommentcount() + ", getAvatar()=" + getAvatar()
				+ ", getUserCode()=" + getUsercode() + ", getUserName()="
				+ getUserName() + ", getUserPass()=" + (TextUtils.isEmpty(userPass) ? "" : "******")
				+ ", getUserEmail()=" + getEmail() + ", getUserSite()="
				+ getSite() + ", getToken()=" + getToken() + ", getUserSp()="
				+ getSp() + ", getNickName()=" + getNickName()
				+ ", getMobile()=" + getMobile() + ", getSuccessorder()="
				+ getSuccessorder() + ", getPaidorder()=" + getPaidorder()
				+ ", getNeworder()=" + getNeworder() + ", getCancelorder()="
				+ getCancelorder() + ", getRefundorder()=" + getRefundorder()
				+ "]";
	} 
	
	

}
