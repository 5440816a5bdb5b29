/*
 * Checks the AMap screens under Robolectric: the one-cinema map, the many-cinema map, route
 * planning with its detail, and picking a start point. located() runs before each test and fixes
 * the user's position and the selected and located city in Beijing; the 我的位置 marker and start both
 * rely on it. Map work is posted to the main looper, so each step is followed by idle(). Markers
 * are read back from the MapView in the order the assertions expect. Intents a screen starts are
 * taken with getNextStartedActivity and are often used to build the next screen.
 */
package com.velvinia.news.mobile.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.cinema.CollectDao;
import com.velvinia.news.mobile.dao.Cinema;
import com.velvinia.news.mobile.dao.LatAndLong;

/**
 * The map and route screens against the AMap stand-ins: one cinema's map, the map of many, route
 * planning with its detail, and picking a start point on the map.
 */
@RunWith(RobolectricTestRunner.class)
public class MapRouteTest {

	@Before
	public void located() {
		// Latitude 39.9042, longitude 116.4074. The 我的位置 button later centres the camera on that
		// longitude.
		App.getInstance().setLatAndLong(new LatAndLong(39.9042, 116.4074, "东城区东长安街", "010"));
		App.getInstance().setSelectedCity(RuntimeEnvironment.getApplication(), CinemaTestData.beijing());
		App.getInstance().setLocatedCity(CinemaTestData.beijing());
	}

	/**
	 * Advances main-looper time by 300 ms, so posted map callbacks and info-window inflation run
	 * before the assertions.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	/**
	 * Reads the markers currently on the map of the activity's MapView.
	 */
	private static List<Marker> markers(Activity a) {
		return ((MapView) a.findViewById(R.id.map)).getMap().getMapScreenMarkers();
	}

	/** Taps the info window the map shows (the custom one holds R.id.cinemaName). */
	private static void tapInfoWindow(Activity a, Marker marker) {
		// The info window is inflated only after showInfoWindow plus an idle. Only then can
		// cinemaName be found; the click goes to its parent, the window's root.
		marker.showInfoWindow();
		idle();
		View name = a.findViewById(R.id.cinemaName);
		((View) name.getParent()).performClick();
	}

	@Test
	public void oneCinemaMapOpensRoutePlanningFromItsInfoWindow() {
		Cinema cinema = CinemaTestData.chaoyang();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapCinemaAct.class).putExtra("cinema", cinema);
		MapCinemaAct a = Robolectric.buildActivity(MapCinemaAct.class, intent).setup().get();
		idle();
		List<Marker> markers = markers(a);
		// A single cinema gives exactly one marker, titled with its name and drawn with
		// map_icon_dingweilan.
		assertEquals(1, markers.size());
		assertEquals(cinema.getName(), markers.get(0).getTitle());
		assertEquals(R.drawable.map_icon_dingweilan, markers.get(0).getOptions().getIcon().getResourceId());
		assertEquals(cinema.getName(), ((TextView) a.findViewById(R.id.tvwNaviTitle)).getText().toString());

		tapInfoWindow(a, markers.get(0));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(RoutePlaningAct.class.getName(), next.getComponent().getClassName());
		assertEquals(cinema.getName(), ((Cinema) next.getSerializableExtra("cinema")).getName());
	}

	@Test
	public void cinemasMapPutsCollectedOnTopAndOpensTheTappedCinema() {
		// Stores cinema 1002 as collected, with longitude "116.3162" and latitude "39.9834". These
		// are the coordinates the 常去影院 button is expected to centre on.
		new CollectDao(RuntimeEnvironment.getApplication()).insertCollect(1002, "银河国际影城（中关村店）", "1", "", "1", 0f, 8.9f,
				50f, "116.3162", "39.9834", "");
		ArrayList<Cinema> cinemas = new ArrayList<Cinema>();
		cinemas.add(CinemaTestData.chaoyang());
		cinemas.add(CinemaTestData.haidian());
		// A copy of chaoyang made distinct by id, name and latitude. Its price is 0, so its info
		// window should read 暂无售价 instead of a starting price.
		Cinema free = CinemaTestData.chaoyang();
		free.setPrice(0f);
		free.setCinemaid(1009);
		free.setName("零价影城");
		free.setLatitude("39.95");
		cinemas.add(free);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapCinemasAct.class).putExtra("cinemas", cinemas);
		MapCinemasAct a = Robolectric.buildActivity(MapCinemasAct.class, intent).setup().get();
		idle();
		List<Marker> markers = markers(a);
		// my position, then the two uncollected cinemas, then the collected one on top
		assertEquals(4, markers.size());
		Marker collected = markers.get(3);
		assertEquals("银河国际影城（中关村店）", collected.getTitle());
		assertEquals(R.drawable.map_icon_dingweihong, collected.getOptions().getIcon().getResourceId());
		// The first uncollected cinema shows its price as ￥<price>起 in the snippet.
		assertEquals("￥45.0起", markers.get(1).getSnippet());

		markers.get(2).showInfoWindow();
		idle();
		assertEquals("暂无售价", ((TextView) a.findViewById(R.id.cinemaPrice)).getText().toString());

		tapInfoWindow(a, collected);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(CinemaDetailAct.class.getName(), next.getComponent().getClassName());
		// Tapping the collected cinema's window opens CinemaDetailAct with that cinema, id 1002.
		assertEquals(1002, ((Cinema) next.getSerializableExtra("cinema")).getCinemaid().intValue());

		// The bottom bar: 常去影院 centres on the collected cinema, 我的位置 on the user.
		CameraPosition camera;
		a.findViewById(R.id.lltCollectPlace).performClick();
		// The camera position is read right after the click, so the move has to be applied
		// synchronously.
		camera = ((MapView) a.findViewById(R.id.map)).getMap().getCameraPosition();
		assertEquals(39.9834, camera.target.latitude, 1e-6);
		a.findViewById(R.id.lltMyPlace).performClick();
		camera = ((MapView) a.findViewById(R.id.map)).getMap().getCameraPosition();
		assertEquals(116.4074, camera.target.longitude, 1e-6);
	}

	@Test
	public void routePlanningListsBusAndDriveRoutesAndShowsTheirDetail() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoutePlaningAct.class).putExtra("cinema",
				CinemaTestData.chaoyang());
		RoutePlaningAct a = Robolectric.buildActivity(RoutePlaningAct.class, intent).setup().get();
		idle();
		assertEquals("我的位置", ((TextView) a.findViewById(R.id.tvStart)).getText().toString());
		ListView list = (ListView) a.findViewById(R.id.lvBusResult);
		// One bus route is expected for the trip from the fixed position to chaoyang.
		assertEquals(1, list.getAdapter().getCount());
		// A click with a null view at position 0; the activity's listener receives only the
		// position and the id.
		list.performItemClick(null, 0, 0);
		Intent bus = shadowOf(a).getNextStartedActivity();
		// The bus detail intent carries the chosen path under key_onebuspath.
		assertNotNull(bus.getParcelableExtra("key_onebuspath"));

		// btn_car switches the same ListView to driving routes. After the idle its items are
		// strings.
		a.findViewById(R.id.btn_car).performClick();
		idle();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("途经直线路段", list.getAdapter().getItem(0));
		list.performItemClick(null, 0, 0);
		Intent drive = shadowOf(a).getNextStartedActivity();
		assertEquals(RouteDetailAct.class.getName(), drive.getComponent().getClassName());
		assertEquals("途经直线路段", drive.getStringExtra("key_value"));

		// The drive intent is fed straight into RouteDetailAct: one step in the list, and a
		// distance ending in km.
		RouteDetailAct d = Robolectric.buildActivity(RouteDetailAct.class, drive).setup().get();
		idle();
		assertEquals(1, ((ListView) d.findViewById(R.id.lvRouteDetail)).getAdapter().getCount());
		assertTrue(((TextView) d.findViewById(R.id.tvRouteDistance)).getText().toString().endsWith("km"));

		// The bus intent is used the same way; the first child of lltRoutePlan holds the line's
		// name.
		RouteDetailAct b = Robolectric.buildActivity(RouteDetailAct.class, bus).setup().get();
		idle();
		TextView line = (TextView) ((android.view.ViewGroup) b.findViewById(R.id.lltRoutePlan)).getChildAt(0);
		assertEquals("直达专线", line.getText().toString());
	}

	@Test
	public void pointPickedOnTheMapBecomesTheStart() {
		ChooseMapPlaceAct pick = Robolectric.buildActivity(ChooseMapPlaceAct.class,
				new Intent(RuntimeEnvironment.getApplication(), ChooseMapPlaceAct.class)).setup().get();
		MapView map = (MapView) pick.findViewById(R.id.map);
		// Gives the map a real size, so the tap at (100, 100) falls inside it.
		map.layout(0, 0, 480, 700);
		// DOWN and UP at the same point 50 ms apart, which the map reads as a tap.
		long t = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
		idle();
		List<Marker> markers = markers(pick);
		// The point just picked is the newest marker on the map.
		Marker picked = markers.get(markers.size() - 1);
		assertEquals("点击选择为起点", picked.getTitle());
		assertTrue(picked.isInfoWindowShown());
		// the shown info window is the map's top child
		View window = map.getChildAt(map.getChildCount() - 1);
		window.performClick();
		// Clicking the window sets RESULT_OK, with the picked point under key_startPoint.
		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
		LatLonPoint point = shadowOf(pick).getResultIntent().getParcelableExtra("key_startPoint");
		assertEquals(picked.getPosition().latitude, point.getLatitude(), 1e-9);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoutePlaningAct.class).putExtra("cinema",
				CinemaTestData.chaoyang());
		RoutePlaningAct a = Robolectric.buildActivity(RoutePlaningAct.class, intent).setup().get();
		idle();
		// Starts ChooseMapPlaceAct for a result. The intent it starts is then answered with the
		// picker's result intent from above.
		new RoutePlaningChooseMapListener(a).onClick(null, 0);
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				shadowOf(pick).getResultIntent());
		idle();
		// The start label changes to 地图上选的点, and startPoint holds the picked latitude.
		assertEquals("地图上选的点", ((TextView) a.findViewById(R.id.tvStart)).getText().toString());
		assertEquals(point.getLatitude(), a.startPoint.getLatitude(), 1e-9);
	}
}
