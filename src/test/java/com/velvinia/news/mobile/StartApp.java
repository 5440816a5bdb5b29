package com.velvinia.news.mobile;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.alibaba.fastjson.JSONObject;
import com.velvinia.news.mobile.act.App;
import com.velvinia.news.mobile.act.CityListAct;
import com.velvinia.news.mobile.act.FirstPushAct;
import com.velvinia.news.mobile.act.MainAct;
import com.velvinia.news.mobile.act.StartAct;
import com.velvinia.news.mobile.dao.User;
import com.velvinia.news.mobile.util.DeviceUtil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import stub.server.ApiServer;

/**
 * The start command: starts the API stand-in, launches StartAct as the launcher does and follows the
 * screens the app opens up to MainAct, printing each screen's visible text and writing a PNG of it
 * (480x800) under target/screens/. First a fresh install (through the city list, choosing its first
 * city), then a second start with the stored city and a stored (logged-in) user.
 *
 * <pre>mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false</pre>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class StartApp {

	private static ApiServer server;
	private int shot;

	@BeforeClass
	public static void up() throws Exception {
		server = ApiServer.start();
		System.out.println("API stand-in on 127.0.0.1:" + server.port());
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	@Test
	public void start() throws Exception {
		System.out.println("\n######## 首次安装 (fresh install) ########");
		follow();

		// What the login screen stores after a password login; the next start logs in by itself.
		JSONObject u = server.store().user("13800138000");
		User user = new User(u.getString("usercode"), u.getString("username"), "abc12345", u.getString("email"), "", "", "");
		App.getInstance().setUser(user);
		DeviceUtil.saveUser(RuntimeEnvironment.getApplication(), user);
		App.getInstance().init(); // a new process: the application loads the stored state again

		System.out.println("\n######## 再次启动 (second start, stored city and user " + user.getUserName() + ") ########");
		follow();
		System.out.println("当前用户: " + (App.getInstance().getLoginUser() == null ? "无" : App.getInstance().getLoginUser().getUserName()));
	}

	/** Launches StartAct and follows the activities the app starts until MainAct shows. */
	private void follow() throws Exception {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), StartAct.class);
		for (int i = 0; i < 8; i++) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			Activity act = Robolectric.buildActivity(cls, intent).setup().get();
			settle(1500);
			show(act);
			if (act instanceof MainAct) {
				return;
			}
			if (act instanceof CityListAct) {
				chooseFirstCity(act);
				System.out.println("-> 选择城市: " + App.getInstance().getCurrentCity(act).getTitle());
			} else if (act instanceof FirstPushAct) {
				act.findViewById(R.id.tvSplashClose).performClick();
			}
			final Intent[] next = new Intent[1];
			TestUtil.waitFor(() -> {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
				next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return next[0] != null;
			});
			if (next[0] == null) {
				throw new AssertionError(cls.getSimpleName() + " opened no next screen");
			}
			intent = next[0];
			System.out.println("-> " + intent.getComponent().getShortClassName());
		}
		throw new AssertionError("MainAct not reached");
	}

	/** Lets answers from the stand-in and short timers arrive. */
	private static void settle(long millis) {
		for (long t = 0; t < millis; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** Taps the rows of the city list below the located-city row until a city is chosen. */
	private static void chooseFirstCity(Activity act) {
		TestUtil.waitFor(() -> find(act.getWindow().getDecorView(), AbsListView.class) != null
				&& find(act.getWindow().getDecorView(), AbsListView.class).getCount() > 2);
		AbsListView list = find(act.getWindow().getDecorView(), AbsListView.class);
		for (int pos = 2; pos < list.getCount() && !act.isFinishing(); pos++) {
			list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos, list.getItemIdAtPosition(pos));
		}
	}

	private static <T> T find(View v, Class<T> type) {
		if (type.isInstance(v) && v.isShown()) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), type);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** Prints the screen's shown text (and that of a dialog over it) and writes its PNG. */
	private void show(Activity act) throws Exception {
		String name = act.getClass().getSimpleName();
		tabBar(act.getWindow().getDecorView());
		System.out.println("\n=== " + name + " ===");
		System.out.println(texts(act.getWindow().getDecorView(), new StringBuilder()).toString().trim());
		png(act.getWindow().getDecorView(), name);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == act) {
			System.out.println("--- 对话框 ---");
			System.out.println(texts(dialog.getWindow().getDecorView(), new StringBuilder()).toString().trim());
			png(dialog.getWindow().getDecorView(), name + "-dialog");
		}
	}

	/**
	 * Robolectric's TabHost puts each tab's indicator straight into the TabHost instead of its
	 * TabWidget; for the picture they are moved into the tab bar, where the device shows them.
	 */
	private static void tabBar(View root) {
		TabHost host = find(root, TabHost.class);
		if (host == null || host.getTabWidget().getChildCount() > 0) {
			return;
		}
		while (host.getChildCount() > 1) {
			View indicator = host.getChildAt(1);
			host.removeViewAt(1);
			host.getTabWidget().addView(indicator, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		host.getTabWidget().setStripEnabled(false);
		host.getTabWidget().setCurrentTab(host.getCurrentTab());
	}

	private static StringBuilder texts(View v, StringBuilder out) {
		if (!v.isShown()) {
			return out;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
		return out;
	}

	private void png(View root, String name) throws Exception {
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFFFFFFFF);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		File file = new File(dir, String.format("%02d-%s.png", ++shot, name));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("(" + file.getPath() + ")");
	}
}
