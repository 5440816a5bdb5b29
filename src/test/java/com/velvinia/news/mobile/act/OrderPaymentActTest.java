package com.velvinia.news.mobile.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.TestUtil;
import com.velvinia.news.mobile.dao.Order;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import stub.server.ApiServer;

/**
 * OrderPaymentAct as SelectPaymethodAct opens it: it asks the server for the payment page and opens
 * it in the WebView; the payment page answers "unpaid" and the order stays pending. Back after the
 * page has loaded returns RESULT_OK to the flow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OrderPaymentActTest.PostingWebView.class)
public class OrderPaymentActTest {

	/** Robolectric's WebView does not record postUrl: this one does. */
	@Implements(WebView.class)
	public static class PostingWebView extends ShadowWebView {
		String postedUrl;
		byte[] postedData;

		@Implementation
		protected void postUrl(String url, byte[] data) {
			postedUrl = url;
			postedData = data;
		}
	}

	private static ApiServer server;

	@BeforeClass
	public static void up() throws Exception {
		server = ApiServer.start();
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	@Test
	public void paymentPageAnswersUnpaid() throws Exception {
		Intent select = TicketsFixture.placeOrder(7, 1);
		String tradeno = ((Order) select.getSerializableExtra("order")).getTradeno();
		SelectPaymethodAct pay = SelectPaymethodActTest.open(select, SubmitOrderAct.class);
		pay.findViewById(R.id.btnPay).performClick();
		OrderPaymentAct act = Robolectric.buildActivity(OrderPaymentAct.class, shadowOf(pay).getNextStartedActivity()).setup().get();
		WebView web = (WebView) act.findViewById(R.id.webContent);
		PostingWebView shadow = (PostingWebView) org.robolectric.shadow.api.Shadow.extract(web);
		assertTrue(TestUtil.waitFor(() -> shadow.postedUrl != null));
		assertEquals("http://api.film.example/Yxpay/cashier", shadow.postedUrl);
		String body = new String(shadow.postedData, "UTF-8");
		assertTrue(body.startsWith("tradeno=" + tradeno + "&paymethod=aliwapPay&due="));

		// the payment page itself (what the WebView shows): not paid
		HttpURLConnection c = (HttpURLConnection) new URL(shadow.postedUrl + "?" + body).openConnection();
		try (InputStream in = c.getInputStream()) {
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("未支付"));
		}
		assertEquals("new", server.store().order(tradeno).getString("status"));

		// the page has loaded: back returns RESULT_OK
		shadow.getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(act.getString(R.string.payment_func), ((TextView) act.findViewById(R.id.tvwNaviTitle)).getText().toString());
		act.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
		assertTrue(App.getInstance().isNeedRefresh());
	}
}
