/*
 * Checks the local tables behind the cinema screens on the Robolectric application context.
 * CityDao keeps hot and lettered copies of a city as separate rows. CinemaDao picks the nearest
 * cinema, takes raw where clauses and counts by city. CinemaDao2 keeps its rows apart from
 * CinemaDao's.
 */
package com.velvinia.news.mobile.cinema;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.velvinia.news.mobile.dao.Cinema;
import com.velvinia.news.mobile.dao.City;

/**
 * The rules of the local tables the cinema screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class CinemaDbTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Only id, title and letter vary; parent, type and url are fixed.
	 */
	private static City city(String id, String title, String letter) {
		City c = new City();
		c.setCityid(id);
		c.setParentid(0);
		c.setTitle(title);
		c.setType(0);
		c.setUrl("");
		c.setLetter(letter);
		return c;
	}

	/**
	 * Every cinema shares city 101 and the same coordinates, so only name, address and distance
	 * tell them apart.
	 */
	private static Cinema cinema(int id, String name, float distance) {
		Cinema c = new Cinema();
		c.setCinemaid(id);
		c.setName(name);
		c.setIsCollect("0");
		c.setAddr("地址" + id);
		c.setAvailable(1);
		c.setVoucher(0);
		c.setDistance(distance);
		c.setScore(8f);
		c.setPrice(40f);
		c.setCityid(101);
		c.setCityname("朝阳区");
		c.setLongitude("116.5");
		c.setLatitude("39.9");
		c.setTel("");
		return c;
	}

	@Test
	public void cityTableKeepsHotAndLetteredCitiesApart() {
		CityDao dao = new CityDao(context);
		dao.saveHotCities(Arrays.asList(city("2", "上海", "S"), city("1", "北京", "B")));
		dao.saveCities(Arrays.asList(city("1", "北京", "b"), city("3", "广州", "G")));
		// Two hot rows plus two lettered rows make 4; Beijing is stored once in each list.
		assertEquals(4, dao.getCityCount());
		assertEquals("北京", dao.getHotCities().get(0).getTitle());
		// Beijing, saved second, comes back first in the hot list, and the other hot row reads
		// 热门城市 instead of its own letter S.
		assertEquals("热门城市", dao.getHotCities().get(1).getLetter());
		// Saved with letter b, the lettered Beijing row comes back as B.
		assertEquals("B", dao.getCities().get(0).getLetter());
		// findBeijingCity returns the lettered row (isHot 0), not the hot one.
		assertEquals(Integer.valueOf(0), dao.findBeijingCity().getIsHot());
		dao.deleteAllCities();
		assertEquals(0, dao.getCityCount());
	}

	@Test
	public void nearestCinemaSkipsUnknownDistancesAndQueriesFilter() {
		CinemaDao dao = new CinemaDao(context);
		// a cinema without an address is saved with the others
		Cinema noAddr = cinema(2, "无位置影城", 0f);
		noAddr.setAddr(null);
		dao.insertAll(Arrays.asList(cinema(1, "远影城", 12f), noAddr, cinema(3, "近影城", 2.5f)));
		// The 0 km cinema is passed over: 2.5 wins over 0 and 12.
		assertEquals("近影城", dao.findNearest().getName());
		// All three names match, and distance > 0 drops the 0 km one, leaving 2.
		assertEquals(2, dao.findByQuery("where cinemaName like '%影城%' and cinemaDistance > 0 order by cinemaDistance").size());
		assertEquals(3, dao.countByCity("101"));

		CinemaDao2 movieCinemas = new CinemaDao2(context);
		movieCinemas.saveAll(Arrays.asList(cinema(4, "放映中影城", 1f)));
		assertEquals("放映中影城", movieCinemas.queryCinemas("where cinemaAddress like '%4%'").get(0).getName());
		// Cinema 4 was saved through CinemaDao2, so CinemaDao's table does not hold it.
		assertEquals(0, dao.findByQuery("where cinemaid = 4").size());
	}
}
