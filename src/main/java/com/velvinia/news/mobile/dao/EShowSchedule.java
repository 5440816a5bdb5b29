package com.velvinia.news.mobile.dao;

/**
 * Wraps one ShowSchedule under the name cinema; it is null until set.
 */
public class EShowSchedule extends BaseEobj {
	private ShowSchedule cinema;

	/**
	 * @return the cinema
	 */
	public ShowSchedule getCinema() {
		return cinema;
	}

	/**
	 * @param cinema the cinema to set
	 */
	public void setCinema(ShowSchedule cinema) {
		this.cinema = cinema;
	}
}
