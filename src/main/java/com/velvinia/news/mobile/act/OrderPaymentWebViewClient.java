/*
 * Watches page loads in the order payment WebView. When a page starts with no network available,
 * it shows the activity's error state with the network-error texts and the error face image.
 */
package com.velvinia.news.mobile.act;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.util.NetworkUtil;

class OrderPaymentWebViewClient extends WebViewClient {

	final OrderPaymentAct orderPaymentAct;

	OrderPaymentWebViewClient(OrderPaymentAct orderPaymentAct){
		this.orderPaymentAct = orderPaymentAct;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (!NetworkUtil.isNetworkAvailable(orderPaymentAct)) {
			orderPaymentAct.showErrorState(orderPaymentAct.getString(R.string.netErrorNotice),
					orderPaymentAct.getString(R.string.netErrorDesc), R.drawable.errorface);
		}
		// The default handling still runs after the error state is shown, so this check does not
		// stop the navigation.
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
}
