package com.velvinia.news.mobile.dao;

import com.velvinia.news.mobile.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * pi falls back to 1, while count and ps fall back to 0. movies is created and kept on first read,
 * so additions to it persist.
 */
public class EMovie extends BaseEobj {
	private Integer count;
	private List<Movie> movies;
	private Integer pi;
	private Integer ps;
	private int type;

	public EMovie() {
		super();
	}
	
	public Integer getCount() {
		return AppUtils.intOrDefault(this.count, 0);
	}

	public List<Movie> getMovies() {
		if (this.movies == null) {
			this.movies = new ArrayList<Movie>();
		}

		return this.movies;
	}

	public Integer getPi() {
		return AppUtils.intOrDefault(this.pi, 1);
	}

	public Integer getPs() {
		return AppUtils.intOrDefault(this.ps, 0);
	}

	public Integer getType() {
		return type;
	}

	/**
	 * @param count
	 *            the count to set
	 */
	public void setCount(Integer count) {
		this.count = count;
	}

	/**
	 * @param movies
	 *            the movies to set
	 */
	public void setMovies(List<Movie> movies) {
		this.movies = movies;
	}

	/**
	 * @param pi
	 *            the pi to set
	 */
	public void setPi(Integer pi) {
		this.pi = pi;
	}

	/**
	 * @param ps
	 *            the ps to set
	 */
	public void setPs(Integer ps) {
		this.ps = ps;
	}

	/**
	 * type is a primitive int. Passing null throws NullPointerException on unboxing, and getType
	 * returns 0 until set.
	 */
	public void setType(Integer type) {
		this.type = type;
	}
}
