/*
 * Feeds reply bodies straight to CityListCallback, without a server, and checks the stored cities.
 * An old city is saved first. A reply with result 1 must set the state to -1 and leave that city
 * in place. A reply with result 0 must set the state to 1 and replace the store: the one hot city
 * and the two cities make a count of 3. The city with an empty letter, 成都, gets "C".
 */
package com.velvinia.news.mobile.loader;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.velvinia.news.mobile.cinema.CityDao;
import com.velvinia.news.mobile.dao.City;

/**
 * The city list reply: a good one replaces the stored cities (a city without a letter gets its
 * pinyin initial), an error reply leaves them as they were.
 */
@RunWith(RobolectricTestRunner.class)
public class CityListRequestTest {

	/**
	 * The application context; each CityDao made from it reads the same store.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	private static void reply(CityListRequest request, Context context, String body) {
		// A new CityDao is set on the request before each reply.
		request.cityAdapter = new CityDao(context);
		new CityListCallback(request, context).a(new com.d.a.c.e<String>(body));
	}

	@Test
	public void goodReplyReplacesTheCitiesAndErrorReplyKeepsThem() {
		City old = new City();
		old.setCityid("9");
		old.setParentid(0);
		old.setTitle("旧城");
		old.setType(0);
		old.setLetter("J");
		// The city saved here must survive the error reply that follows.
		new CityDao(context).saveCities(Arrays.asList(old));

		CityListRequest request = new CityListRequest();
		// Result 1 marks an error reply.
		reply(request, context, "{\"res\":{\"result\":1},\"message\":\"维护中\"}");
		assertEquals(-1, request.getState());
		assertEquals("旧城", new CityDao(context).getCities().get(0).getTitle());

		reply(request, context, "{\"res\":{\"result\":0},\"data\":{\"hotcities\":[{\"cityid\":\"1\",\"title\":\"北京\",\"letter\":\"B\"}],"
				+ "\"cities\":[{\"cityid\":\"1\",\"title\":\"北京\",\"letter\":\"B\"},{\"cityid\":\"5\",\"title\":\"成都\",\"letter\":\"\"}]}}");
		assertEquals(1, request.getState());
		// The hot-city entry and the two cities are counted separately, giving 3.
		assertEquals(3, new CityDao(context).getCityCount());
		// Index 1 is 成都, whose empty letter is filled with its initial.
		assertEquals("C", new CityDao(context).getCities().get(1).getLetter());
	}
}
