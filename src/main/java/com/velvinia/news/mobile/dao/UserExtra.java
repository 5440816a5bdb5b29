/*
 * Carries an account's comment count and five order-status counters as a Serializable bean, the
 * same counter set User has but with no identity or credential fields. Every getter passes its
 * field to AppUtils.intOrDefault with 0 as the default. A field left unset by the no-argument
 * constructor, or set to null, therefore goes through that fallback instead of being returned raw.
 */
package com.velvinia.news.mobile.dao;

import com.velvinia.news.mobile.util.AppUtils;

import java.io.Serializable;

public class UserExtra implements Serializable {
	private static final long serialVersionUID = 1L;
	private Integer commentcount;
	private Integer neworder;
	private Integer paidorder;
	private Integer successorder;
	private Integer cancelorder;
	private Integer refundorder;

	public Integer getCancelorder() {
		return AppUtils.intOrDefault(cancelorder,0);
	}

	public Integer getCommentcount() {
		return AppUtils.intOrDefault(commentcount,0);
	}

	public Integer getNeworder() {
		return AppUtils.intOrDefault(neworder,0);
	}

	public Integer getPaidorder() {
		return AppUtils.intOrDefault(paidorder,0);
	}

	public Integer getRefundorder() {
		return AppUtils.intOrDefault(refundorder,0);
	}

	public Integer getSuccessorder() {
		return AppUtils.intOrDefault(successorder,0);
	}

	public void setCancelorder(Integer cancelorder) {
		this.cancelorder = cancelorder;
	}

	public void setCommentcount(Integer commentcount) {
		this.commentcount = commentcount;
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

	public void setSuccessorder(Integer successorder) {
		this.successorder = successorder;
	}

	public UserExtra() {

	}

	/**
	 * Takes the counters in the order comment, new, paid, success, cancel, refund, which differs
	 * from the order in User's full constructor. Each argument is stored as given.
	 */
	public UserExtra(Integer commentcount, Integer neworder, Integer paidorder,
			Integer successorder, Integer cancelorder, Integer refundorder) {
		super();
		this.commentcount = commentcount;
		this.neworder = neworder;
		this.paidorder = paidorder;
		this.successorder = successorder;
		this.cancelorder = cancelorder;
		this.refundorder = refundorder;
	}

	@Override
	public String toString() {
		// Prints getter results, not raw fields, so the fallback values appear in place of nulls.
		return "UserExtra [getCommentcount()=" + getCommentcount()
				+ ", getNeworder()=" + getNeworder() + ", getPaidorder()="
				+ getPaidorder() + ", getSuccessorder()=" + getSuccessorder()
				+ ", getCancelorder()=" + getCancelorder()
				+ ", getRefundorder()=" + getRefundorder() + "]";
	}

	
	
}
