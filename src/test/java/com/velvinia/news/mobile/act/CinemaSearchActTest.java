/*
 * Drives CinemaSearchAct through Robolectric. Rows are first written to the local cinema tables,
 * then the activity is built from an Intent and text is set on its search field. Each test then
 * reads the activity's cinemas list, its result views and the next started Intent. One test covers
 * the plain city search, the other the search opened with a movie id.
 */
package com.velvinia.news.mobile.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.cinema.CinemaDao;
import com.velvinia.news.mobile.cinema.CinemaDao2;
import com.velvinia.news.mobile.dao.Cinema;

/**
 * CinemaSearchAct: the cached cinemas of the city (tab_cinema) or, opened from a movie, the
 * cinemas showing it (tab_movie_cinema) are searched by name or address as the user types.
 */
@RunWith(RobolectricTestRunner.class)
public class CinemaSearchActTest {

	/**
	 * setup() runs create, start and resume, so the views and text watchers exist before any text
	 * is typed.
	 */
	private static CinemaSearchAct open(Intent intent) {
		return Robolectric.buildActivity(CinemaSearchAct.class, intent).setup().get();
	}

	/**
	 * Setting the text fires the field's text watchers; the tests rely on this to run the search,
	 * and no key events are sent.
	 */
	private static void type(CinemaSearchAct a, String text) {
		((EditText) a.findViewById(R.id.etSearch)).setText(text);
	}

	@Test
	public void findsCachedCinemasAsTheUserTypesAndOpensTheTappedOne() {
		new CinemaDao(RuntimeEnvironment.getApplication()).insertAll(Arrays.asList(CinemaTestData.chaoyang(),
				CinemaTestData.haidian()));
		CinemaSearchAct a = open(new Intent(RuntimeEnvironment.getApplication(), CinemaSearchAct.class));
		ListView list = (ListView) a.findViewById(R.id.lvResult);
		// The district word appears only in the second cinema's address, so exactly one match is
		// expected, and the delete button shows once the field has text.
		type(a, "中关村");
		assertEquals(1, a.cinemas.size());
		assertEquals("共找到1条搜索结果", ((TextView) a.findViewById(R.id.tvwResult)).getText().toString());
		assertEquals(View.VISIBLE, a.deleteButton.getVisibility());

		// Neither seeded name nor address contains this text, so the search finds nothing and the
		// no-data panel replaces the list.
		type(a, "影城'");
		assertEquals(View.VISIBLE, a.findViewById(R.id.ileNetError).getVisibility());
		assertEquals("没有搜索到相关数据", ((TextView) a.findViewById(R.id.tvwNetErrorDesc)).getText().toString());

		// Clearing through the delete button empties the result list and hides the panel again.
		a.findViewById(R.id.btnDelete).performClick();
		assertEquals(0, a.cinemas.size());
		assertEquals(View.GONE, a.findViewById(R.id.ileNetError).getVisibility());

		// Both addresses start with this prefix, so both rows match. Clicking position 1 opens the
		// second result's detail with the Cinema as a serializable extra and no movie id.
		type(a, "北京市");
		assertEquals(2, a.cinemas.size());
		list.performItemClick(null, 1, 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(CinemaDetailAct.class.getName(), next.getComponent().getClassName());
		assertEquals(a.cinemas.get(1).getName(), ((Cinema) next.getSerializableExtra("cinema")).getName());
		assertFalse(next.hasExtra("movieid"));
		// the footer row with the result count opens nothing
		list.performItemClick(null, 2, 2);
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void openedFromAMovieSearchesItsCinemasAndPassesTheMovieOn() {
		// The city cache (CinemaDao) holds only Chaoyang and the movie table (CinemaDao2) holds
		// only Haidian. Both names contain the typed word, so a single Haidian hit shows that the
		// movie id switches the search to CinemaDao2.
		new CinemaDao(RuntimeEnvironment.getApplication()).insertAll(Collections.singletonList(CinemaTestData.chaoyang()));
		new CinemaDao2(RuntimeEnvironment.getApplication()).saveAll(Collections.singletonList(CinemaTestData.haidian()));
		CinemaSearchAct a = open(new Intent(RuntimeEnvironment.getApplication(), CinemaSearchAct.class).putExtra("movieid", 103));
		type(a, "影城");
		assertEquals(1, a.cinemas.size());
		assertEquals("银河国际影城（中关村店）", a.cinemas.get(0).getName());
		((ListView) a.findViewById(R.id.lvResult)).performItemClick(null, 0, 0);
		// The movie id from the opening Intent is passed on to the detail screen.
		assertEquals(103, shadowOf(a).getNextStartedActivity().getIntExtra("movieid", 0));
	}
}
