package com.velvinia.news.mobile.dao;

import java.io.Serializable;
import java.util.List;

public class KeyCity implements Serializable{
	private String letter;
	private List<City> cities;
	
	/**
	 * citys is kept as passed, not copied, so later changes to that list show here.
	 */
	public KeyCity(String keyword,List<City> citys) {
		this.letter = keyword;
		this.cities = citys;
	}

	/**
	 * @return the cities
	 */
	public List<City> getCities() {
		return cities;
	}

	/**
	 * @return the letter
	 */
	public String getLetter() {
		// A null letter reads as "", so callers can compare or concatenate without a null check.
		return letter == null ? "" : letter;
	}

	/**
	 * @param cities the cities to set
	 */
	public void setCities(List<City> cities) {
		this.cities = cities;
	}

	/**
	 * @param letter the letter to set
	 */
	public void setLetter(String letter) {
		this.letter = letter;
	}
}
