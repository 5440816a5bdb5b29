/*
 * Serializable comment record. The four Integer fields (comment, ctime, praisenum, transpond) are
 * read through AppUtils.intOrDefault with 0 as the default argument. The eight String fields come
 * back as stored, null until set.
 */
package com.velvinia.news.mobile.dao;

import com.velvinia.news.mobile.util.AppUtils;

import java.io.Serializable;

public class Comment implements Serializable {
	
	private static final long serialVersionUID = 1L;

	private Integer comment;

	private String content;

	/**
	 * Held as an Integer, so a time value above Integer.MAX_VALUE cannot be stored here.
	 */
	private Integer ctime;

	/**
	 * Underscored names are kept in both fields and accessors (getIs_gyt, getUser_face,
	 * getWeibo_id).
	 */
	private String is_gyt;

	private Integer praisenum;

	private String relateid;

	private String relatename;

	private Integer transpond;

	private String uid;

	private String user;

	private String user_face;

	private String weibo_id;

	public Integer getComment() {
		return AppUtils.intOrDefault(comment, 0);
	}

	public String getContent() {
		return content;
	}

	public Integer getCtime() {
		return AppUtils.intOrDefault(ctime, 0);
	}

	public String getIs_gyt() {
		return is_gyt;
	}

	public Integer getPraisenum() {
		return AppUtils.intOrDefault(praisenum, 0);
	}

	public String getRelateid() {
		return relateid;
	}

	public String getRelatename() {
		return relatename;
	}

	public Integer getTranspond() {
		return AppUtils.intOrDefault(transpond, 0);
	}

	public String getUid() {
		return uid;
	}

	public String getUser() {
		return user;
	}

	public String getUser_face() {
		return user_face;
	}

	public String getWeibo_id() {
		return weibo_id;
	}

	public void setComment(Integer comment) {
		this.comment = comment;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCtime(Integer ctime) {
		this.ctime = ctime;
	}

	public void setIs_gyt(String is_gyt) {
		this.is_gyt = is_gyt;
	}

	public void setPraisenum(Integer praisenum) {
		this.praisenum = praisenum;
	}

	public void setRelateid(String relateid) {
		this.relateid = relateid;
	}

	public void setRelatename(String relatename) {
		this.relatename = relatename;
	}

	public void setTranspond(Integer transpond) {
		this.transpond = transpond;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setUser_face(String user_face) {
		this.user_face = user_face;
	}

	public void setWeibo_id(String weibo_id) {
		this.weibo_id = weibo_id;
	}
}
