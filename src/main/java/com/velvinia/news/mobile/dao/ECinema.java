/*
 * Server result with lists of cinemas, cities and city names on top of the BaseEobj fields. All
 * three getters return the stored list, so each is null until set, unlike ECity.getCities.
 */
package com.velvinia.news.mobile.dao;

import java.util.List;

public class ECinema extends BaseEobj{

	private List<Cinema> cinemas;
	
	private List<City> cities;
	
	private List<String> cityNames;

	public List<Cinema> getCinemas() {
		return cinemas;
	}

	public List<City> getCities() {
		return cities;
	}

	public List<String> getCityNames() {
		return cityNames;
	}

	public void setCinemas(List<Cinema> cinemas) {
		this.cinemas = cinemas;
	}

	public void setCities(List<City> cities) {
		this.cities = cities;
	}

	public void setCityNames(List<String> cityNames) {
		this.cityNames = cityNames;
	}

}
