package com.velvinia.news.mobile.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.dao.City;
import com.velvinia.news.mobile.dao.User;

/**
 * What the start path reads back from DeviceUtil: the user saved at login (password through Codec) and its
 * auto-login flag until logout, the launch count behind the first-launch routing and the rating dialog, and the
 * guest uuid that orders are submitted and fetched with; and the chosen city, read back at the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceUtilTest {

	@Test
	public void loggedInUserComesBackWithItsPasswordUntilLogout() {
		Context context = RuntimeEnvironment.getApplication();
		User user = new User("u1001", "13812345678", "abc123", "", "", "token", "");
		assertFalse(DeviceUtil.isAutoLogin(context, "u1001"));

		DeviceUtil.saveUser(context, user);
		User stored = AppPrefs.getUserData(context);
		assertEquals("abc123", stored.getUserPass());
		assertEquals("13812345678", DeviceUtil.getSavedAccount(context));
		assertTrue(DeviceUtil.isAutoLogin(context, stored.getUsercode()));

		AppPrefs.clearUser(context, "u1001");
		assertNull(AppPrefs.getUserData(context));
		assertFalse(DeviceUtil.isAutoLogin(context, "u1001"));
	}

	@Test
	public void onlyTheFirstLaunchIsFirstAndTheSecondCountsTwo() {
		Context context = RuntimeEnvironment.getApplication();
		DeviceUtil.addLaunch(context);
		assertTrue(DeviceUtil.isFirstLaunch(context));
		DeviceUtil.addLaunch(context);
		assertFalse(DeviceUtil.isFirstLaunch(context));
		assertEquals(2, DeviceUtil.getLaunchCount(context));
	}

	@Test
	public void guestUuidIsOneValueUnderEveryName() {
		Context context = RuntimeEnvironment.getApplication();
		DeviceUtil.setDeviceUid(context, "guest-42");
		assertEquals("guest-42", DeviceUtil.getDeviceId(context));
		assertEquals("guest-42", DeviceUtil.getUuid(context));
		DeviceUtil.saveString(context, "");
		assertEquals("", DeviceUtil.getDeviceUid(context));
	}

	@Test
	public void chosenCityWithoutUrlComesBackAtTheNextStart() {
		Context context = RuntimeEnvironment.getApplication();
		City city = new City();
		city.setCityid("2");
		city.setParentid(0);
		city.setTitle("上海");
		city.setType(1);
		city.setUrl("");
		App.getInstance().setSelectedCity(context, city);

		City read = AppUtils.loadCity(context);
		assertEquals("2", read.getCityid());
		assertEquals("上海", read.getTitle());
		assertEquals("", read.getUrl());
	}
}
