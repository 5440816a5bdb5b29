/*
 * Opens HtmlAct with a Banner and its URL, then checks the loaded page, the title, progress
 * handling and back navigation through Robolectric's WebView shadow. pageSends plays the page's
 * part of the bridge: it passes the bridge's queue URL to the WebViewClient and feeds the answer
 * to the last evaluated script's callback. The app then dispatches the message to a handler. The
 * tests check two handlers: one opens the movie detail and replies to the callback id, the other
 * shares through ShareSDK and then reloads the page with the device id.
 */
package com.velvinia.news.mobile.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.dao.Banner;

import cn.sharesdk.framework.ShareSDK;
import stub.server.ApiServer;

/**
 * HtmlAct as a banner opens it (url, banner). Robolectric's WebView runs no page script, so the
 * page's side of the JS bridge is played here: it signals a queued message, the app fetches the
 * queue, and the answer of _fetchQueue() is handed to the app's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class HtmlActTest {

	static ApiServer server;
	static final String URL = "http://m.film.example/activity/1.html";

	@BeforeClass
	public static void up() throws Exception {
		server = ApiServer.start();
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	/**
	 * The Banner supplies the navigation title; the url extra is the page that is loaded.
	 */
	static HtmlAct open() {
		Banner banner = new Banner();
		banner.setTitle("星河彼岸 3D 版热映中");
		banner.setUrl(URL);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HtmlAct.class).putExtra("url", URL).putExtra("banner", banner);
		return Robolectric.buildActivity(HtmlAct.class, intent).setup().get();
	}

	/** The page queues one message and the bridge fetches it. */
	static void pageSends(WebView web, String message) {
		// shouldOverrideUrlLoading must return true for the bridge scheme, meaning the app handles
		// the URL itself, and the app answers by evaluating the fetch script. The value handed
		// back is a JSON string literal holding the message array, with the inner double quotes
		// escaped, which is how evaluateJavascript returns string results. For example, {"a":1}
		// becomes "[{\"a\":1}]" including the outer quotes.
		ShadowWebView page = shadowOf(web);
		assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(web, "wvjbscheme://__WVJB_QUEUE_MESSAGE__"));
		assertEquals("WebViewJavascriptBridge._fetchQueue();", page.getLastEvaluatedJavascript());
		page.getLastEvaluatedJavascriptCallback().onReceiveValue("\"[" + message.replace("\"", "\\\"") + "]\"");
	}

	@Test
	public void pageWithProgressAndBackThroughHistory() {
		HtmlAct a = open();
		assertEquals(URL, shadowOf(a.webView).getLastLoadedUrl());
		assertEquals("星河彼岸 3D 版热映中", ((TextView) a.findViewById(R.id.tvwNaviTitle)).getText().toString());
		// A reported progress of 40 shows as 45 on the bar. At 100 the bar is hidden only after a
		// delay, so the looper is advanced 2.1 seconds before the check.
		shadowOf(a.webView).getWebChromeClient().onProgressChanged(a.webView, 40);
		assertEquals(45, a.progressBar.getProgress());
		shadowOf(a.webView).getWebChromeClient().onProgressChanged(a.webView, 100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertEquals(View.GONE, a.progressBar.getVisibility());

		// Back steps through WebView history while the view can go back, and finishes the activity
		// only when it cannot.
		shadowOf(a.webView).setCanGoBack(true);
		a.findViewById(R.id.rltBackView).performClick();
		assertEquals(1, shadowOf(a.webView).getGoBackInvocations());
		assertFalse(a.isFinishing());
		shadowOf(a.webView).setCanGoBack(false);
		a.findViewById(R.id.rltBackView).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void movieMessageOpensTheMovieAndIsAnswered() {
		HtmlAct a = open();
		// All data values are strings. isShowing "0" must arrive as boolean false; it is read with
		// a default of true, so a missing extra would fail the check.
		pageSends(a.webView, "{\"handlerName\":\"movie\",\"callbackId\":\"cb_1\",\"data\":{\"movieid\":\"106\",\"moviename\":\"远山来信\",\"isShowing\":\"0\"}}");
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(MovieDetailAct.class.getName(), detail.getComponent().getClassName());
		assertEquals("106", detail.getStringExtra("movieid"));
		assertEquals("远山来信", detail.getStringExtra("moviename"));
		assertFalse(detail.getBooleanExtra("isShowing", true));
		// The reply goes back through the bridge's handler script and carries a responseId equal
		// to the message's callbackId.
		String reply = shadowOf(a.webView).getLastEvaluatedJavascript();
		assertTrue(reply, reply.startsWith("WebViewJavascriptBridge._handleMessageFromObjC('"));
		assertTrue(reply, reply.contains("\"responseId\":\"cb_1\""));
		assertTrue(reply, reply.contains("Response from testObjcCallback!"));
	}

	@Test
	public void shareMessageSharesThenReportsAndReloads() {
		HtmlAct a = open();
		// The shared list is counted first, so the checks look only at the entry this share adds.
		int before = ShareSDK.getShared().size();
		pageSends(a.webView, "{\"handlerName\":\"weixinShare\",\"data\":{\"title\":\"观影团\",\"des\":\"一起来看\",\"url\":\"" + URL
				+ "\",\"img\":\"http://api.film.example/img/banner/1.png\"}}");
		// The weixinShare message opens a chooser dialog, and item 0 is picked. Sharing and the
		// reload happen asynchronously, hence the waits. The reload URL is the page URL with a did
		// parameter set to the device id.
		AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(chooser).clickOnItem(0);
		assertTrue(MovieDetailActTest.await(() -> ShareSDK.getShared().size() == before + 1));
		assertEquals("http://api.film.example/img/banner/1.png", ShareSDK.getShared().get(before).getImageUrl());
		String reloaded = URL + "?did=" + App.getInstance().getDeviceInfo(a).getDeviceId();
		assertTrue(MovieDetailActTest.await(() -> reloaded.equals(shadowOf(a.webView).getLastLoadedUrl())));
	}
}
