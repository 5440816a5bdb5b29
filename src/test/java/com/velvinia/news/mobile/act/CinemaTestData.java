/*
 * Builds the City and Cinema objects that the cinema tests seed into their tables. cinema() fixes
 * every field except id, name, address, coordinates and distance, and the two named factories wrap
 * it with fixed values.
 */
package com.velvinia.news.mobile.act;

import com.velvinia.news.mobile.dao.Cinema;
import com.velvinia.news.mobile.dao.City;

/**
 * Test data for the cinema screens: the seed data's Beijing and two of its cinemas.
 */
final class CinemaTestData {

	private CinemaTestData() {
	}

	static City beijing() {
		City city = new City();
		city.setCityid("1");
		city.setParentid(0);
		city.setTitle("北京");
		city.setType(0);
		city.setUrl("u");
		return city;
	}

	static Cinema cinema(int id, String name, String addr, String lat, String lng, float distance) {
		Cinema c = new Cinema();
		c.setCinemaid(id);
		c.setName(name);
		c.setAddr(addr);
		c.setIsCollect("0");
		c.setAvailable(1);
		c.setVoucher(0);
		c.setDistance(distance);
		c.setScore(8.6f);
		c.setPrice(45f);
		c.setCityid(101);
		c.setCityname("朝阳区");
		c.setLatitude(lat);
		c.setLongitude(lng);
		c.setTel("010-85551234");
		return c;
	}

	/**
	 * Each call builds a new object, so a test can change its copy, as CollectionActTest does with
	 * the collect flag, without affecting other callers.
	 */
	static Cinema chaoyang() {
		return cinema(1001, "星光影城（朝阳大悦城店）", "北京市朝阳区朝阳北路101号", "39.9244", "116.5180", 9.7f);
	}

	static Cinema haidian() {
		return cinema(1002, "银河国际影城（中关村店）", "北京市海淀区中关村大街15号", "39.9834", "116.3162", 11.2f);
	}
}
