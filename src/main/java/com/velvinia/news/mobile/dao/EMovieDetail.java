package com.velvinia.news.mobile.dao;

/**
 * 电影详情接口的返回：res/message/msgcode 来自 BaseEobj，data.movie 为影片详情。
 * Serializable through BaseEobj, because the detail is kept in the cache.
 */
public class EMovieDetail extends BaseEobj {
	private static final long serialVersionUID = 1L;

	private Movie movie;

	public Movie getMovie() {
		return movie;
	}

	public void setMovie(Movie movie) {
		this.movie = movie;
	}
}
