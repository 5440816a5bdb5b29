/*
 * Serializable coupon record whose three int fields are handed out as strings. Setters take int
 * and getters return String.valueOf, so an unset CouponID reads "0" and a value of 25 reads "25".
 */
package com.velvinia.news.mobile.dao;

import java.io.Serializable;

public class CouponInfo implements Serializable{
		private static final long serialVersionUID = 1L;
		private int CouponID;
		private String CouponName;
		private String Notes;
		private int SettlePrice;
		private String ValidDate;
		private String description;
		private String MovieName;
		/**
		 * souriceid keeps that spelling in the field and in both accessors.
		 */
		private int souriceid;
		
		
		public String getMovieName() {
			return MovieName;
		}
		/**
		 * The capitalized fields differ in case from the lower-case parameters, so plain
		 * assignment without this reaches the field.
		 */
		public void setMovieName(String movieName) {
			MovieName = movieName;
		}
		
		public String getDescription() {
			return description;
		}
		public void setDescription(String description) {
			this.description = description;
		}
		public String getCouponID() {
			return String.valueOf(CouponID);
		}
		public void setCouponID(int couponID) {
			CouponID = couponID;
		}
		public String getCouponName() {
			return CouponName;
		}
		public void setCouponName(String couponName) {
			CouponName = couponName;
		}
		public String getNotes() {
			return Notes;
		}
		public void setNotes(String notes) {
			Notes = notes;
		}
		public String getSettlePrice() {
			return String.valueOf(SettlePrice);
		}
		public void setSettlePrice(int settlePrice) {
			SettlePrice = settlePrice;
		}
		public String getValidDate() {
			return ValidDate;
		}
		public void setValidDate(String validDate) {
			ValidDate = validDate;
		}
		public String getSouriceid() {
			return String.valueOf(souriceid);
		}
		public void setSouriceid(int souriceid) {
			this.souriceid = souriceid;
		}
		
}
