/*
 * Bundles cinemaid, name and cinemaps with a MovieCoupon, a list of Movie and a list of ShowDay.
 * Each ShowDay holds ShowInfo entries, which in turn hold Ticket lists, so one ShowSchedule
 * reaches all of them by reference.
 */
package com.velvinia.news.mobile.dao;

import com.velvinia.news.mobile.util.AppUtils;

import java.io.Serializable;
import java.util.List;

public class ShowSchedule implements Serializable {

	private Integer cinemaid;
	private String cinemaps;
	/**
	 * The field is spelled Coupon with a capital C. setCoupon assigns it without "this." because
	 * its parameter, coupon, differs only in case, and Java serialization records the field under
	 * the name Coupon.
	 */
	private MovieCoupon Coupon;
	private List<Movie> movies;
	private String name;
	private List<ShowDay> sds;

	public Integer getCinemaid() {
		// Passes cinemaid and 0 to AppUtils.intOrDefault. The other getters, including the list
		// getters, return their fields as stored.
		return AppUtils.intOrDefault(cinemaid, 0);
	}

	public String getCinemaps() {
		return cinemaps;
	}

	public MovieCoupon getCoupon() {
		return Coupon;
	}

	public List<Movie> getMovies() {
		return movies;
	}

	public String getName() {
		return name;
	}

	public List<ShowDay> getSds() {
		return sds;
	}

	public void setCinemaid(Integer cinemaid) {
		this.cinemaid = cinemaid;
	}

	public void setCinemaps(String cinemaps) {
		this.cinemaps = cinemaps;
	}

	public void setCoupon(MovieCoupon coupon) {
		Coupon = coupon;
	}

	public void setMovies(List<Movie> movies) {
		this.movies = movies;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSds(List<ShowDay> sds) {
		this.sds = sds;
	}

}
