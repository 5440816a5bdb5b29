package com.velvinia.news.mobile.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;
import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.TestUtil;
import com.velvinia.news.mobile.config.AppConfig;
import com.velvinia.news.mobile.dao.City;
import com.velvinia.news.mobile.dao.Update;
import com.velvinia.news.mobile.dao.User;
import com.velvinia.news.mobile.loader.UpdateManager;
import com.velvinia.news.mobile.util.DeviceUtil;
import com.velvinia.news.mobile.util.UrlFileUtil;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import stub.server.ApiServer;

/** The launch: config check, auto-login and the choice of the next screen (StartHandler, navigateNext). */
@RunWith(RobolectricTestRunner.class)
public class StartActTest {

	static ApiServer server;
	final Context ctx = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void up() throws Exception {
		server = ApiServer.start();
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	static StartAct launch() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		return Robolectric.buildActivity(StartAct.class, launcher).setup().get();
	}

	/** StartAct with the server's config answer stopped or undone, so that a test hands its own to the handler. */
	static StartAct quietLaunch() {
		StartAct act = launch();
		UpdateManager.cancelRequest();
		act.handler.removeCallbacksAndMessages(null);
		act.versionInfo = null;
		App.getInstance().setUpdate(null);
		return act;
	}

	/** The next screen the app starts, waiting (clock included) for the server and the 1 s pause. */
	static Intent next() {
		Intent[] next = new Intent[1];
		TestUtil.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			return next[0] != null;
		});
		return next[0];
	}

	static Update update(int needUpdate, int forbidden, int style, String picture) {
		Update u = new Update();
		u.setNeedUpdate(needUpdate);
		u.setForbidden(forbidden);
		u.setShowUpdate(1);
		u.setSplashstyle(style);
		u.setVersionpicy(picture);
		u.setVersionlab("2.0");
		u.setInfo("修复已知问题");
		return u;
	}

	/** A stored city and an earlier launch: the state of any start after the first. */
	void storeCityAndEarlierLaunch() {
		City city = new City();
		city.setCityid("1");
		city.setTitle("北京");
		App.getInstance().setSelectedCity(ctx, city);
		DeviceUtil.addLaunch(ctx);
	}

	@Test
	public void freshInstallChecksConfigAndOpensCityList() {
		StartAct act = launch();
		Intent next = next();
		assertEquals(CityListAct.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("isFirstLauch", false));
		assertEquals("1.0", App.getInstance().getUpdate().getVersionlab());
		assertTrue(act.isFinishing());
	}

	@Test
	public void laterStartLogsInStoredUserAndOpensMain() {
		storeCityAndEarlierLaunch();
		JSONObject u = server.store().user("13800138000");
		DeviceUtil.saveUser(ctx, new User(u.getString("usercode"), "13800138000", "abc12345", "", "", "", ""));
		App.getInstance().init();
		launch();
		assertEquals(MainAct.class.getName(), next().getComponent().getClassName());
		assertTrue(TestUtil.waitFor(() -> u.getString("nickname").equals(App.getInstance().getLoginUser().getNickName())));
	}

	@Test
	public void forcedUpdateDialogCannotBeSkipped() {
		StartAct act = quietLaunch();
		act.handler.obtainMessage(1, update(2, 1, 0, "")).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("影票2.0", ((TextView) dialog.findViewById(R.id.tvwDialog)).getText().toString());
		assertEquals(View.GONE, dialog.findViewById(R.id.btnDialogMid).getVisibility());
		dialog.findViewById(R.id.btnDialogLeft).performClick();
		assertEquals("当前版存在严重bug,需要立即更新", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		dialog.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(act.isFinishing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void handlerGoesOnAfterNoUpdateErrorOrCityReload() {
		// 4: no update; the Update is kept and the app goes on a second later.
		StartAct act = quietLaunch();
		Update none = update(0, 0, 0, "");
		act.handler.obtainMessage(4, none).sendToTarget();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals(CityListAct.class.getName(), next().getComponent().getClassName());
		assertEquals(none, App.getInstance().getUpdate());
		// -1: no answer; the app goes on without an Update.
		act = quietLaunch();
		act.handler.sendEmptyMessage(-1);
		assertEquals(CityListAct.class.getName(), next().getComponent().getClassName());
		assertNull(App.getInstance().getUpdate());
		// 3: the city list is loaded again from the server, then the app goes on.
		act = quietLaunch();
		act.handler.obtainMessage(3, update(1, 0, 0, "")).sendToTarget();
		assertEquals(CityListAct.class.getName(), next().getComponent().getClassName());
		assertEquals(1, act.startupTask.getState());
	}

	/** Starts, then hands navigateNext the given config as if the server had sent it. */
	Intent navigate(Update config) {
		StartAct act = quietLaunch();
		act.versionInfo = config;
		act.navigateNext();
		return next();
	}

	@Test
	public void splashStyleChoosesTheNextScreen() throws Exception {
		String url = "http://api.film.example/img/splash/start-test.png";
		File cached = new File(AppConfig.IMAGE_PATH, UrlFileUtil.getFileName(url));
		// First launch during a promotion, the picture not cached yet: the city list, and the picture is fetched.
		assertEquals(CityListAct.class.getName(), navigate(update(0, 0, 1, url)).getComponent().getClassName());
		assertTrue(TestUtil.waitFor(() -> cached.length() > 0));
		cached.getParentFile().mkdirs();
		new FileOutputStream(cached).close();
		try {
			// First launch, no city: the city list, whatever the style.
			assertEquals(CityListAct.class.getName(), navigate(update(0, 0, 1, url)).getComponent().getClassName());
			storeCityAndEarlierLaunch();
			Intent splash = navigate(update(0, 0, 0, url));
			assertEquals(SplashAct.class.getName(), splash.getComponent().getClassName());
			assertEquals(url, splash.getStringExtra("imgUrl"));
			assertEquals(FirstPushAct.class.getName(), navigate(update(0, 0, 1, url)).getComponent().getClassName());
			assertEquals(MainAct.class.getName(), navigate(update(0, 0, 0, "")).getComponent().getClassName());
		} finally {
			cached.delete();
		}
		// Not cached yet: MainAct now, and the picture is fetched for the next start.
		assertEquals(MainAct.class.getName(), navigate(update(0, 0, 2, url)).getComponent().getClassName());
		assertTrue(TestUtil.waitFor(() -> cached.length() > 0));
		cached.delete();
	}
}
