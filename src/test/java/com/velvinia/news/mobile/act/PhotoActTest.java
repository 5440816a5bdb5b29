/*
 * Checks the stills screens with intents built by the test itself rather than by MovieDetailAct.
 * PhotoGridAct gets three stages and their big-image URLs, and a tap on a cell must hand
 * PhotoSingleAct the tapped index and the same URL list. PhotoSingleAct is then opened directly on
 * the middle still to check its indicator, the tap that hides the top bar, and the refusal to save
 * when external storage is removed. urls() is derived from stages(), so the list given to the grid
 * and the list expected in the forwarded intent are equal by construction.
 */
package com.velvinia.news.mobile.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.dao.Stage;
import com.velvinia.news.mobile.imggallery.GalleryViewPager;
import com.velvinia.news.mobile.pull_refresh_library.PullToRefreshGridView;

import stub.server.ApiServer;

/**
 * The stills of a movie as MovieDetailAct opens them: the grid (PhotoGridAct) and the swipe viewer
 * (PhotoSingleAct) with its i/n indicator, bars toggled by a tap and saving refused without a card.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoActTest {

	static ApiServer server;

	@BeforeClass
	public static void up() throws Exception {
		server = ApiServer.start();
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	/**
	 * Each stages() call builds new Stage objects, but ArrayList.equals compares the URL strings
	 * element by element, so two urls() calls compare equal.
	 */
	static ArrayList<String> urls() {
		ArrayList<String> urls = new ArrayList<String>();
		ArrayList<Stage> stages = stages();
		for (Stage s : stages) {
			urls.add(s.getImgbig());
		}
		return urls;
	}

	static ArrayList<Stage> stages() {
		ArrayList<Stage> stages = new ArrayList<Stage>();
		// The loop runs for i = 1 to 3, which gives the still URLs ending in 1021.png, 1022.png
		// and 1023.png. Each stage uses the same URL for its list image and its big image.
		for (int i = 1; i <= 3; i++) {
			Stage s = new Stage();
			s.setImglist("http://api.film.example/img/still/102" + i + ".png");
			s.setImgbig(s.getImglist());
			stages.add(s);
		}
		return stages;
	}

	@Test
	public void gridOpensTheTappedStill() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoGridAct.class).putExtra("stages", stages())
				.putExtra("photoUrls", urls()).putExtra("key_title", "小城之春").putExtra("key_index", -1);
		PhotoGridAct a = Robolectric.buildActivity(PhotoGridAct.class, intent).setup().get();
		assertEquals("小城之春 剧照", ((TextView) a.findViewById(R.id.tvw_back)).getText().toString());
		GridView grid = ((PullToRefreshGridView) a.findViewById(R.id.reGvwFilmPhoto)).getRefreshableView();
		assertEquals(3, grid.getAdapter().getCount());
		// Position 2 is the third cell. The forwarded currentIndex must be that same zero-based 2,
		// and the whole URL list must be forwarded unchanged.
		grid.performItemClick(null, 2, 2);
		Intent single = shadowOf(a).getNextStartedActivity();
		assertEquals(PhotoSingleAct.class.getName(), single.getComponent().getClassName());
		assertEquals(2, single.getIntExtra("currentIndex", -1));
		assertEquals(urls(), single.getStringArrayListExtra("photoUrls"));
	}

	@Test
	public void pagerIndicatorTapAndSaveWithoutCard() {
		// currentIndex is zero-based, so 1 selects the second of three stills. The indicator then
		// shows index plus one over the count, which is 2/3.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSingleAct.class).putExtra("photoUrls", urls())
				.putExtra("currentIndex", 1);
		PhotoSingleAct a = Robolectric.buildActivity(PhotoSingleAct.class, intent).setup().get();
		TextView indicator = (TextView) a.findViewById(R.id.tvwIndicator);
		assertEquals("2/3", indicator.getText().toString());
		GalleryViewPager pager = (GalleryViewPager) a.findViewById(R.id.vpFilmPhoto);
		// Moving the pager to index 2 must rewrite the indicator to 3/3 through the page change,
		// without any other call.
		pager.setCurrentItem(2);
		assertEquals("3/3", indicator.getText().toString());

		// a tap on the photo hides the top bar
		View page = pager.getChildAt(0);
		// ViewPager children are not kept in page order, so the shown page is the child whose left
		// edge equals the pager's scroll offset. If no child matches, the first child is used.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				page = pager.getChildAt(i);
			}
		}
		((ViewGroup) page).getChildAt(0).performClick();
		// Six hundred milliseconds of main-looper time let any delayed work after the tap run
		// before the bar's visibility is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(View.GONE, a.findViewById(R.id.rltNavi).getVisibility());

		// With the storage state reported as removed, saving must stop with a toast. The toast is
		// awaited with MovieDetailActTest.await because it may not be posted during the click
		// itself.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		a.findViewById(R.id.btnSave).performClick();
		assertTrue(MovieDetailActTest.await(() -> ShadowToast.getTextOfLatestToast() != null));
		assertEquals("没有找到内存卡，无法保存图片", ShadowToast.getTextOfLatestToast());
	}
}
