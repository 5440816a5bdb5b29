/*
 * Watches the loading of OrderPaymentAct's web page. Once progress reaches 100, it shows either an
 * error state or the page, depending on network state.
 */
package com.velvinia.news.mobile.act;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.util.NetworkUtil;

class PaymentChromeClient extends WebChromeClient {

	final OrderPaymentAct orderPaymentAct;

	PaymentChromeClient(OrderPaymentAct orderPaymentAct){
		this.orderPaymentAct = orderPaymentAct;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// Connectivity is checked only when loading finishes, and progress values below 100 change
		// nothing.
		if (newProgress == 100) {
			if (!NetworkUtil.isNetworkAvailable(orderPaymentAct)) {
				orderPaymentAct.showErrorState(orderPaymentAct.getString(R.string.netErrorNotice), "", R.drawable.errorface);
			} else {
				orderPaymentAct.titleView.setText(R.string.payment_func);
				orderPaymentAct.showWebView();
			}
		}
	}
}
