package com.velvinia.news.mobile.dao;

import com.velvinia.news.mobile.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * pi falls back to 1 through AppUtils.intOrDefault, while count and ps fall back to 0.
 */
public class EComment extends BaseEobj {
	private static final long serialVersionUID = 1L;

	private List<Comment> comments;
	private Integer count;
	private Integer pi;
	private Integer ps;
	public EComment() {
		super();
	}
	/**
	 * @return the comments
	 */
	public List<Comment> getComments() {
		// The new list is stored, so items added to the returned list stay on this object. After
		// setComments(null), the next read creates a fresh empty list.
		if (this.comments == null) {
			this.comments = new ArrayList<Comment>();
		}

		return this.comments;
	}
	/**
	 * @return the count
	 */
	public Integer getCount() {
		return AppUtils.intOrDefault(this.count, 0);
	}
	/**
	 * @return the pi
	 */
	public Integer getPi() {
		return AppUtils.intOrDefault(this.pi, 1);
	}
	/**
	 * @return the ps
	 */
	public Integer getPs() {
		return AppUtils.intOrDefault(this.ps, 0);
	}
	/**
	 * @param comments the comments to set
	 */
	public void setComments(List<Comment> comments) {
		this.comments = comments;
	}
	/**
	 * @param count the count to set
	 */
	public void setCount(Integer count) {
		this.count = count;
	}
	/**
	 * @param pi the pi to set
	 */
	public void setPi(Integer pi) {
		this.pi = pi;
	}
	/**
	 * @param ps the ps to set
	 */
	public void setPs(Integer ps) {
		this.ps = ps;
	}
}
