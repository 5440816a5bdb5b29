package com.velvinia.news.mobile.dao;

import com.velvinia.news.mobile.util.AppUtils;

/**
 * discountamount, due and totalamount go through AppUtils.floatOrDefault with 0.0f. couponstatus,
 * coupontotal and sourceid go through intOrDefault with 0. coupon, discountid, tradeno and
 * paymethod have no default and may be null.
 */
public class EPayMethod extends BaseEobj {
	private static final long serialVersionUID = 1L;

	private String coupon;
	
	private Integer couponstatus;
	
	private Integer coupontotal;
	
	private Float discountamount;
	
	private String discountid;
	
	private Float due;
	
	private PayMethod paymethod;
	
	private Integer sourceid;
	
	private Float totalamount;
	
	private String tradeno;

	public EPayMethod() {
		super();
	}

	/**
	 * @return the coupon
	 */
	 public String getCoupon() {
	  return coupon;
	 }

	 /**
	  * @return the couponstatus
	  */
	 public Integer getCouponstatus() {
	  // Because of the default, a 0 here may mean either a value of 0 that was set or no value at
	  // all.
	  return AppUtils.intOrDefault(this.couponstatus, 0);
	 }

	 /**
	  * @return the coupontotal
	  */
	 public Integer getCoupontotal() {
	  return AppUtils.intOrDefault(this.coupontotal, 0);
	 }

	 /**
	  * @return the discountamount
	  */
	 public Float getDiscountamount() {
	  // Likewise, 0.0f may mean an explicit zero discount or an unset field.
	  return AppUtils.floatOrDefault(this.discountamount, 0.0f);
	 }

	 /**
	  * @return the discountid
	  */
	 public String getDiscountid() {
	  return discountid;
	 }

	 /**
	  * @return the due
	  */
	 public Float getDue() {
	  return AppUtils.floatOrDefault(this.due, 0.0f);
	  
	 }

	 /**
	  * Unlike the numeric getters, paymethod has no default and is null until set.
	  */
	 public PayMethod getPaymethod() {
		return paymethod;
	}
	
	/**
	  * @return the sourceid
	  */
	 public Integer getSourceid() {
	  return AppUtils.intOrDefault(this.sourceid, 0);
	 }

	 /**
	  * @return the totalamount
	  */
	 public Float getTotalamount() {
	  return AppUtils.floatOrDefault(this.totalamount, 0.0f);
	 }

	 /**
	  * @return the tradeno
	  */
	 public String getTradeno() {
	  return tradeno;
	 }
	 
	/**
	  * @param coupon the coupon to set
	  */
	 public void setCoupon(String coupon) {
	  this.coupon = coupon;
	 }

	 /**
	  * @param couponstatus the couponstatus to set
	  */
	 public void setCouponstatus(Integer couponstatus) {
	  this.couponstatus = couponstatus;
	 }

	 /**
	  * @param coupontotal the coupontotal to set
	  */
	 public void setCoupontotal(Integer coupontotal) {
	  this.coupontotal = coupontotal;
	 }

	 /**
	  * @param discountamount the discountamount to set
	  */
	 public void setDiscountamount(Float discountamount) {
	  this.discountamount = discountamount;
	 }

	 /**
	  * @param discountid the discountid to set
	  */
	 public void setDiscountid(String discountid) {
	  this.discountid = discountid;
	 }

	 /**
	  * @param due the due to set
	  */
	 public void setDue(Float due) {
	  this.due = due;
	 }

	 public void setPaymethod(PayMethod paymethod) {
		this.paymethod = paymethod;
	}
	 
	 /**
	  * @param sourceid the sourceid to set
	  */
	 public void setSourceid(Integer sourceid) {
	  this.sourceid = sourceid;
	 }

	 /**
	  * @param totalamount the totalamount to set
	  */
	 public void setTotalamount(Float totalamount) {
	  this.totalamount = totalamount;
	 }

	 /**
	  * @param tradeno the tradeno to set
	  */
	 public void setTradeno(String tradeno) {
	  this.tradeno = tradeno;
	 }

}
