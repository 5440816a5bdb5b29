/*
 * Tests SplashAct and FirstPushAct against a picture file written into the app's image cache
 * before each test and deleted after it. The file's name is derived from URL, which is also passed
 * to each activity as its imgUrl extra. Native graphics mode lets Bitmap.compress write a real
 * PNG, so the valid case decodes and shows a drawable. The broken case shows the activity deleting
 * an unreadable file. Started activities are read from the application shadow one at a time.
 */
package com.velvinia.news.mobile.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.TestUtil;
import com.velvinia.news.mobile.config.AppConfig;
import com.velvinia.news.mobile.dao.Update;
import com.velvinia.news.mobile.util.UrlFileUtil;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

/** The screens between start and main: the splash picture (SplashAct) and the promoted movie (FirstPushAct). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashActTest {

	static final String URL = "http://api.film.example/img/splash/splash-test.png";
	/**
	 * The path is built with AppConfig.IMAGE_PATH and UrlFileUtil.getFileName for URL, so the test
	 * writes the file the activities read for that URL.
	 */
	final File picture = new File(AppConfig.IMAGE_PATH, UrlFileUtil.getFileName(URL));

	/**
	 * Parent folders are created first, since the cache folder may not exist yet. A valid file
	 * holds a 48 by 80 PNG, and an invalid one holds plain text that cannot be decoded.
	 */
	void cachePicture(boolean valid) throws Exception {
		picture.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(picture)) {
			if (valid) {
				Bitmap.createBitmap(48, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			} else {
				out.write("not a picture".getBytes());
			}
		}
	}

	@After
	public void clean() {
		// The file is deleted after every test, so one test's valid or broken picture cannot
		// affect the next.
		picture.delete();
	}

	static <T extends Activity> T open(Class<T> cls) {
		return Robolectric.buildActivity(cls, new Intent().putExtra("imgUrl", URL)).setup().get();
	}

	static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void splashShowsPictureUntilLocatedThenMain() throws Exception {
		cachePicture(true);
		SplashAct act = open(SplashAct.class);
		assertNotNull(((ImageView) ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0)).getDrawable());
		// Right after setup nothing has been started yet; the splash stays on screen until it
		// moves on later.
		assertNull(started());
		Intent[] next = new Intent[1];
		// waitFor repeats this lambda, and each pass advances the main looper by 100 ms and checks
		// for a started activity. The one-element array carries the intent out, since a lambda
		// cannot assign a local variable.
		TestUtil.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return (next[0] = started()) != null;
		});
		assertEquals(MainAct.class.getName(), next[0].getComponent().getClassName());
		assertTrue(act.isFinishing());
		// A picture that decoded is kept in the cache.
		assertTrue(picture.exists());
	}

	@Test
	public void brokenSplashPictureIsDeletedAndMainOpens() throws Exception {
		cachePicture(false);
		open(SplashAct.class);
		// One idle pass of the main looper is enough here: the broken file is deleted and MainAct
		// is started without the wait loop the valid case needs.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainAct.class.getName(), started().getComponent().getClassName());
		assertFalse(picture.exists());
	}

	@Test
	public void promotedMovieOpensDetailOrMain() throws Exception {
		cachePicture(true);
		// The movie id set here as the splash action is what the detail intent carries as movieid.
		Update config = StartActTest.update(0, 0, 1, URL);
		config.setSplashaction("3");
		config.setMoviename("星际归途");
		App.getInstance().setUpdate(config);
		FirstPushAct act = open(FirstPushAct.class);
		assertNotNull(((ImageView) act.findViewById(R.id.ivSplashBg)).getDrawable());
		act.findViewById(R.id.btnSplashInto).performClick();
		Intent detail = started();
		assertEquals(MovieDetailAct.class.getName(), detail.getComponent().getClassName());
		assertEquals("3", detail.getStringExtra("movieid"));
		assertEquals("星际归途", detail.getStringExtra("moviename"));
		assertTrue(detail.getBooleanExtra("isShowing", false));
		// A second FirstPushAct is opened for the close path, since the first one has already left
		// for the detail screen.
		open(FirstPushAct.class).findViewById(R.id.tvSplashClose).performClick();
		assertEquals(MainAct.class.getName(), started().getComponent().getClassName());
	}
}
