/*
 * Opens the payment page of one order inside a WebView. It starts from an Order and a pay method
 * passed as intent extras, both required. A PaymentLoader asks the server for a pay URL, a request
 * method and a parameter list, with the user code as the key when a user is logged in and the
 * device id otherwise. When the loader notifies update, handlePaymentResult joins the parameters
 * and either posts them or appends them to the URL. Failures replace the WebView with an error
 * panel that retries when tapped. Leaving the screen sets the application's refresh flag.
 */
package com.velvinia.news.mobile.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.dao.EPayment;
import com.velvinia.news.mobile.dao.Order;
import com.velvinia.news.mobile.dao.Payparam;
import com.velvinia.news.mobile.dao.Res;
import com.velvinia.news.mobile.loader.PaymentLoader;
import com.velvinia.news.mobile.util.DeviceUtil;
import com.velvinia.news.mobile.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.apache.http.util.EncodingUtils;

public class OrderPaymentAct extends Activity implements OnClickListener, Observer {

	private WebView webView;

	private RelativeLayout backLayout;
	TextView titleView;

	private RelativeLayout ileNetError;
	private RelativeLayout loadingLayout;


	private ImageView errorLogo;
	private TextView noticeView;
	private TextView descView;

	/**
	 * Both order and payMethod come only from the intent; paymentLoader exists only when both are
	 * present.
	 */
	private Order order;
	private String payMethod;
	private PaymentLoader paymentLoader;

	private void initialize() {
		bindViews();

		readIntentExtras();

	}


	/**
	 * On a usable earlier result this opens the page at once; on a null result, a missing Res or a
	 * non-zero code it shows the spinner and starts a request, whose answer then arrives in
	 * update.
	 */
	private void loadPaymentPage(EPayment payment){
		if(payment != null){
			Res res = payment.getRes();
			if(res != null){
				int result = res.getResult();
				if(result == 0){
					String url = payment.getPayurl();
					if(!TextUtils.isEmpty(url)){
						StringBuffer sb = new StringBuffer("");
						List<Payparam> lPrams = payment.getPayparams();
						int len = lPrams.size();
						Payparam param = null;
						for(int i = 0; i < len; i++){
							param = lPrams.get(i);
							// Pairs are joined with "&" and no trailing separator, e.g. params a=1
							// and b=2 give "a=1&b=2".
							sb.append(param.getParamname() + "=" + param.getParamvalue() + (i < len - 1 ? "&" : ""));
						}
						// The comparison ignores case, and any other method, including a missing
						// one, falls through to a GET with the query appended after "?".
						if("POST".equalsIgnoreCase(payment.getRequestmethod())){
							byte[] postData = EncodingUtils.getBytes(sb.toString(),"base64");
							webView.postUrl(payment.getPayurl(), postData);
						}else{
							String finalUrl = payment.getPayurl() + "?" + sb.toString();
							webView.loadUrl(finalUrl);
						}
					}else{
						showErrorState(getString(R.string.msg_url_error), getString(R.string.netErrorDesc), R.drawable.errorface);
					}
				}else{
					// The request is keyed by the logged-in user's code, or by the device id when
					// nobody is logged in; the same choice repeats in the two branches below.
					showLoading();
					if(App.getInstance().getLoginUser() != null){
						paymentLoader.requestPayment(this, App.getInstance().getLoginUser().getUsercode(), order.getSourceid(), order.getTradeno(), payMethod);
					}else{
						paymentLoader.requestPaymentByDevice(this, DeviceUtil.getDeviceId(this), order.getSourceid(), order.getTradeno(), payMethod);
					}

				}
			}else{
				showLoading();
				if(App.getInstance().getLoginUser() != null){
					paymentLoader.requestPayment(this, App.getInstance().getLoginUser().getUsercode(), order.getSourceid(), order.getTradeno(), payMethod);
				}else{
					paymentLoader.requestPaymentByDevice(this, DeviceUtil.getDeviceId(this), order.getSourceid(), order.getTradeno(), payMethod);
				}
			}
		}else{
			showLoading();
			if(App.getInstance().getLoginUser() != null){
				paymentLoader.requestPayment(this, App.getInstance().getLoginUser().getUsercode(), order.getSourceid(), order.getTradeno(), payMethod);
			}else{
				paymentLoader.requestPaymentByDevice(this, DeviceUtil.getDeviceId(this), order.getSourceid(), order.getTradeno(), payMethod);
			}
		}
	}

	/**
	 * Empty texts hide their views, and the panel takes the place of both the WebView and the
	 * spinner.
	 */
	void showErrorState(String notice, String desc, int imgId){
		noticeView.setText(notice);
		if(TextUtils.isEmpty(notice)){
			noticeView.setVisibility(View.GONE);
		}else{
			noticeView.setVisibility(View.VISIBLE);
		}
		descView.setText(desc);
		if(TextUtils.isEmpty(desc)){
			descView.setVisibility(View.GONE);
		}else{
			descView.setVisibility(View.VISIBLE);
		}
		errorLogo.setImageResource(imgId);
		loadingLayout.setVisibility(View.GONE);
		webView.setVisibility(View.GONE);
		ileNetError.setVisibility(View.VISIBLE);
	}


	private void bindViews() {


		backLayout = (RelativeLayout) findViewById(R.id.rltBackView);
		backLayout.setOnClickListener(this);
		findViewById(R.id.btnFunc).setVisibility(View.GONE);
		titleView = (TextView) findViewById(R.id.tvwNaviTitle);
		titleView.setText(R.string.payment_navi);

		loadingLayout = (RelativeLayout) findViewById(R.id.ileLoading);
		ileNetError = (RelativeLayout) findViewById(R.id.ileNetError);
		ileNetError.setOnClickListener(this);
		errorLogo = (ImageView) findViewById(R.id.ivwErrorLogo);
		noticeView = (TextView) findViewById(R.id.tvwNetErrorNotice);
		descView = (TextView) findViewById(R.id.tvwNetErrorDesc);
        webView = (WebView)findViewById(R.id.webContent);
        // Script and script-opened windows are enabled, and caching is off so every visit fetches
        // a fresh payment page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        
        WebSettings ws = webView.getSettings();    
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);  
        String ua = ws.getUserAgentString();
        // Appends a fixed token to the device's default user agent on each request from this
        // WebView.
        ua += " Rong/2.0";
        ws.setUserAgentString(ua);
        ws.setSupportZoom(false);
        ws.setPluginState(PluginState.ON);
        ws.setLoadWithOverviewMode(true);
     
        // Page events go to PaymentChromeClient, which gets this activity; the plain WebViewClient
        // keeps link navigation inside the WebView.
        webView.setWebChromeClient(new PaymentChromeClient(this));

        webView.setWebViewClient(new WebViewClient());

	}


	/**
	 * Unlike loadPaymentPage, this never sends a new request; every failure ends on the error
	 * panel, and tapping it goes back through loadPayment.
	 */
	private void handlePaymentResult(EPayment payment){

		String msg;
		if(payment != null){
			Res res = payment.getRes();
			if(res != null){
				int result = res.getResult();
				if(result == 0){
					String url = payment.getPayurl();
					if(!TextUtils.isEmpty(url))
					{
						StringBuffer sb = new StringBuffer("");
						for (Payparam param : payment.getPayparams()) {
							// Each pair is followed by "&", so a=1 and b=2 give "a=1&b=2&".
							sb.append(param.getParamname() + "=" + param.getParamvalue() + "&");
						}
						if("POST".equalsIgnoreCase(payment.getRequestmethod())){
							byte[] postData = EncodingUtils.getBytes(sb.toString(),"base64");
							webView.postUrl(payment.getPayurl(), postData);

						}else{
							String finalUrl = payment.getPayurl() + "?" + sb.toString();
							webView.loadUrl(finalUrl);
						}
					}else{
						msg = getString(R.string.msg_url_error);
						showErrorState(msg, getString(R.string.netErrorDesc), R.drawable.errorface);
					}
				}else{
					// A non-zero code shows the server's own message as the notice.
					msg = payment.getMessage();
					showErrorState(msg, getString(R.string.netErrorDesc), R.drawable.errorface);
				}
			}else{
				msg = getString(R.string.msg_net_timeout);
				showErrorState(msg, getString(R.string.netErrorDesc), R.drawable.errorface);
			}
		}else{
			msg = getString(R.string.msg_data_error);
			showErrorState(msg, getString(R.string.netErrorDesc), R.drawable.errorface);
		}
	}

	private void readIntentExtras() {
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			// Both keys must be present; if either is missing, neither field is read.
			if (extras.containsKey("order") && extras.containsKey("paymethod")) {
				order = (Order)extras.getSerializable("order");
				payMethod = extras.getString("paymethod");
			}
		}
		if(order == null || TextUtils.isEmpty(payMethod)){
			ToastUtil.show(this, "参数错误");
			// The loader is not created here, and loadPayment's own check then shows the error
			// panel on the closing screen.
			onBackPressed();
		}else{
			paymentLoader = new PaymentLoader();
			paymentLoader.addObserver(this);
		}
	}

	private void showLoading() {
		webView.setVisibility(View.GONE);
		ileNetError.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
	}

	private void loadPayment() {
		if(order == null || TextUtils.isEmpty(payMethod)){
			ToastUtil.show(this, "参数错误");
			showErrorState("参数错误", "", R.drawable.errorface);
		}else{
			// Passes on whatever result the loader holds; on first entry nothing has been
			// requested yet, so loadPaymentPage starts the request.
			EPayment payment = paymentLoader.getResult();
			loadPaymentPage(payment);
		}
	}

	/**
	 * Not called within this class; the WebView stays hidden after a load until something calls
	 * this.
	 */
	final void showWebView() {
		loadingLayout.setVisibility(View.GONE);
		ileNetError.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
	}




	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// RESULT_OK is returned only when the title reads the payment_func string; this class
		// itself only ever sets payment_navi.
		if(getString(R.string.payment_func).equals(titleView.getText().toString())){
			setResult(RESULT_OK);
		}
		// Set on every exit, whatever the title, so other screens can reload after a possible
		// payment.
		App.getInstance().setNeedRefresh(true);
		super.onBackPressed();
	}
	@Override
	public void onClick(View viewClicked) {
		int viewId = viewClicked.getId();
		switch (viewId) {
			case R.id.rltBackView:
				onBackPressed();
				break;
			case R.id.ileNetError:
				// Retrying re-reads the loader's last result, which is usually a failure, so a new
				// request is sent.
				loadPayment();

				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_order_payment);
		initialize();
		// Runs even when readIntentExtras has already started closing the screen, in which case
		// loadPayment shows the parameter-error panel.
		loadPayment();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when the intent extras were missing and no loader was created.
		if (paymentLoader != null) {
			paymentLoader.cancel();
			paymentLoader.deleteObserver(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OrderPaymentAct");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("OrderPaymentAct");
		MobclickAgent.onResume(this);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void update(Observable observable, Object data) {
		if (observable instanceof PaymentLoader) {
			String msg;
			// State 1 carries a payload for handlePaymentResult; -1 and -2 go straight to the
			// error panel with different notices.
			switch (paymentLoader.getState()) {
				case 1:
					handlePaymentResult(paymentLoader.getResult());
					break;
				case -1:
					msg = getString(R.string.msg_net_timeout);
					showErrorState(msg, getString(R.string.netErrorDesc), R.drawable.errorface);
					break;
				case -2:
					msg = getString(R.string.netErrorNotice);
					showErrorState(msg, getString(R.string.netErrorDesc), R.drawable.errorface);
					break;
				default:
					break;
			}
		}
	}

}
