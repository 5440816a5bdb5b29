/*
 * Server result holding all cities and hot cities. getCities hands back a new empty ArrayList when
 * unset, which is not kept. getHotcities returns the field as is and may be null.
 */
package com.velvinia.news.mobile.dao;

import java.util.ArrayList;
import java.util.List;

public class ECity extends BaseEobj {
	
	private static final long serialVersionUID = 1L;

	private List<City> cities;
	
	private List<City> hotcities;

	public List<City> getCities() {
		return (this.cities == null) ? new ArrayList<City>() : this.cities; 
	}

	public List<City> getHotcities() {
		return hotcities;
	}

	public void setCities(List<City> cities) {
		this.cities = cities;
	}

	public void setHotcities(List<City> hotcities) {
		this.hotcities = hotcities;
	}
}
